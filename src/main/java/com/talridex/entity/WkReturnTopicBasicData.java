/*
 * Response with a topic's basic info (title, image, and discussion, participant and read counts)
 * plus a status block.
 */
package com.talridex.entity;

public class WkReturnTopicBasicData {

	private TopicBasicInfo basicInfo;
	private StatusInfo statusInfo;

	public TopicBasicInfo getBasicInfo() {
		return basicInfo;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class TopicBasicInfo {

		/**
		 * The counts are plain ints and default to 0 when absent, so a 0 cannot tell a missing
		 * value from a real zero.
		 */
		private int discussCount;
		private String imageUrl;
		private int partakeCount;
		private int readCount;
		private String title;

		public int getDiscussCount() {
			return discussCount;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public int getPartakeCount() {
			return partakeCount;
		}

		public int getReadCount() {
			return readCount;
		}

		public String getTitle() {
			return title;
		}
	}
}
