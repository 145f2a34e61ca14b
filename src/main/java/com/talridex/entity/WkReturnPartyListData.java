/*
 * Carries a list of Party entries with a StatusInfo. Each Party holds list fields (address, times,
 * images, partaker count, head images) and also detail fields with setters. This lets one object
 * be shown in a list and later completed with detail values. The single-string setImageUrl bridges
 * the detail shape, which has one image, to the list shape, which keeps a list of images.
 */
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

	/**
	 * Serializable lets a Party be passed whole through Java serialization. That holds only while
	 * its lists use a serializable implementation, as the ArrayList built in setImageUrl does.
	 */
	@SuppressWarnings("serial")
	public static class Party implements Serializable {

		private String address;
		private String endTime;
		private List<String> imageUrl;
		private String name;
		private int partakeUserCount;
		private String time;
		private java.util.List<String> userHeadImage;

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

		public java.util.List<String> getUserHeadImage() {
			return userHeadImage;
		}

		// 活动id及详情字段（列表项与详情页共用，详情加载后由 MerchantActivityDetailLoader 填入）
		private int partyId;
		private int commentCount;
		private String createTime;
		private String description;
		private int isPartake;
		private int praiseCount;
		private int shareCount;
		private String shortUrl;
		private String url;
		private int userInfoId;

		/**
		 * Each setter overwrites exactly one field, with no bulk copy. Filling an entry from
		 * detail values means calling each setter in turn, and any field left out keeps its
		 * previous or default value.
		 */
		public int getPartyId() { return partyId; }
		public void setPartyId(int partyId) { this.partyId = partyId; }
		public int getCommentCount() { return commentCount; }
		public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
		public String getCreateTime() { return createTime; }
		public void setCreateTime(String createTime) { this.createTime = createTime; }
		public String getDescription() { return description; }
		public void setDescription(String description) { this.description = description; }
		public int getIsPartake() { return isPartake; }
		public void setIsPartake(int isPartake) { this.isPartake = isPartake; }
		public int getPraiseCount() { return praiseCount; }
		public void setPraiseCount(int praiseCount) { this.praiseCount = praiseCount; }
		public int getShareCount() { return shareCount; }
		public void setShareCount(int shareCount) { this.shareCount = shareCount; }
		public String getShortUrl() { return shortUrl; }
		public void setShortUrl(String shortUrl) { this.shortUrl = shortUrl; }
		public String getUrl() { return url; }
		public void setUrl(String url) { this.url = url; }
		public int getUserInfoId() { return userInfoId; }
		public void setUserInfoId(int userInfoId) { this.userInfoId = userInfoId; }
		public void setAddress(String address) { this.address = address; }
		public void setEndTime(String endTime) { this.endTime = endTime; }
		public void setName(String name) { this.name = name; }
		public void setPartakeUserCount(int partakeUserCount) { this.partakeUserCount = partakeUserCount; }
		public void setTime(String time) { this.time = time; }
		/** 详情接口只返回一张图片的地址 */
		public void setImageUrl(String imageUrl) {
			// A fresh list replaces any earlier one, so the entry ends up with at most one image.
			// For example, setImageUrl("a.jpg") gives ["a.jpg"], and a later setImageUrl(null)
			// gives an empty list, not null.
			this.imageUrl = new java.util.ArrayList<String>();
			if (imageUrl != null) {
				this.imageUrl.add(imageUrl);
			}
		}
	}
}
