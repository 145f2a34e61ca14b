/*
 * Wraps one PartyDetail and a StatusInfo. The detail holds a single imageUrl string, counts for
 * comments, praises, shares and partakers, an isPartake int, time strings, URLs and ids. All of
 * these are read-only, with no setters.
 */
package com.talridex.entity;

public class WkReturnPartyDetailData {

	private PartyDetail partyDetail;
	private StatusInfo statusInfo;

	public PartyDetail getPartyDetail() {
		return partyDetail;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class PartyDetail {

		private String address;
		private int commentCount;
		private String createTime;
		private String description;
		/**
		 * imageUrl here is one string, whereas the party list entry keeps a list; that entry's
		 * setImageUrl(String) turns such a single value into a one-element list.
		 */
		private String imageUrl;
		private int isPartake;
		private String name;
		private int partakeUserCount;
		private int partyId;
		private int praiseCount;
		private int shareCount;
		private String shortUrl;
		/**
		 * time and createTime are plain strings stored unparsed, so no date format is checked.
		 */
		private String time;
		private String url;
		private int userInfoId;

		public String getAddress() {
			return address;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getDescription() {
			return description;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public int getIsPartake() {
			return isPartake;
		}

		public String getName() {
			return name;
		}

		public int getPartakeUserCount() {
			return partakeUserCount;
		}

		public int getPartyId() {
			return partyId;
		}

		public int getPraiseCount() {
			return praiseCount;
		}

		public int getShareCount() {
			return shareCount;
		}

		public String getShortUrl() {
			return shortUrl;
		}

		public String getTime() {
			return time;
		}

		public String getUrl() {
			return url;
		}

		public int getUserInfoId() {
			return userInfoId;
		}
	}
}
