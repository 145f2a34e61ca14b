package com.talridex.entity;

import java.io.Serializable;
import java.util.List;

public class WkReturnPartyListData {

	private List<Party> list;
	private StatusInfo statusInfo;

	public List<Party> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	@SuppressWarnings("serial")
	public static class Party implements Serializable {

		private String address;
		private String endTime;
		private List<String> imageUrl;
		private String name;
		private int partakeUserCount;
		private String time;
		private String userHeadImage;

		public String getAddress() {
			return address;
		}

		public String getEndTime() {
			return endTime;
		}

		public List<String> getImageUrl() {
			return imageUrl;
		}

		public String getName() {
			return name;
		}

		public int getPartakeUserCount() {
			return partakeUserCount;
		}

		public String getTime() {
			return time;
		}

		public String getUserHeadImage() {
			return userHeadImage;
		}
	}
}
