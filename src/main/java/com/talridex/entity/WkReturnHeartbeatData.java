/*
 * Pairs a status with heartbeat data: a title text, an int returnData, a notice title and content,
 * and a standby picture.
 */
package com.talridex.entity;

public class WkReturnHeartbeatData {

	private WkHeartbeat heartbeat;
	private StatusInfo statusInfo;

	public WkHeartbeat getHeartbeat() {
		return heartbeat;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class WkHeartbeat {

		private String titleText;
		/**
		 * Reads 0 when never set.
		 */
		private int returnData;
		private String noticeContent;
		private String noticeTitle;
		private String standbyPic;

		public String getTitleText() {
			return titleText;
		}

		public int getReturnData() {
			return returnData;
		}

		public String getNoticeContent() {
			return noticeContent;
		}

		public String getNoticeTitle() {
			return noticeTitle;
		}

		public String getStandbyPic() {
			return standbyPic;
		}
	}
}
