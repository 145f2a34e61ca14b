/*
 * Pairs a status with one merchant's basic profile. MerchantBasicInfo holds identity, contact,
 * location, opening hours, images, a notice, and counters for fans, browses, parties and topics.
 * Only fansCount and isFollow have setters, so those two can change in place while everything else
 * stays as loaded.
 */
package com.talridex.entity;

import java.io.Serializable;
import java.util.List;

public class WkReturnMerchantBasicInfoData {

	private MerchantBasicInfo merchantBasicInfo;
	private StatusInfo statusInfo;

	public MerchantBasicInfo getMerchantBasicInfo() {
		return merchantBasicInfo;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	/**
	 * No serialVersionUID is declared, so Java derives one from the class's fields and methods;
	 * any change to them makes copies serialized before the change unreadable afterwards.
	 */
	@SuppressWarnings("serial")
	public static class MerchantBasicInfo implements Serializable {

		/**
		 * Serializing works only when the actual objects in both image lists are Serializable;
		 * each list reads null rather than empty when never set.
		 */
		private List<String> photo;
		private List<String> notifyImageUrl;
		private String address;
		private String backgroundImage;
		private int browseCount;
		private String cityName;
		private int empUserId;
		private int fansCount;
		private String introduction;
		private int isFollow;
		private int isOAuth;
		/**
		 * Reads 0.0 when never set, which is also a real coordinate, so here a missing value
		 * cannot be told apart from 0.0.
		 */
		private double latitude;
		private String logo;
		private double longitude;
		private int merchantId;
		private String merchantName;
		private String merchantPhone;
		private String notice;
		private String notifyCreateTime;
		private int notifyId;
		private String openHours;
		private int partyCount;
		private String productTypeName;
		private String shortUrl;
		private int topicCount;
		private String url;
		private int userId;
		private int userInfoId;

		public List<String> getPhoto() {
			return photo;
		}

		public List<String> getNotifyImageUrl() {
			return notifyImageUrl;
		}

		public String getAddress() {
			return address;
		}

		public String getBackgroundImage() {
			return backgroundImage;
		}

		public int getBrowseCount() {
			return browseCount;
		}

		public String getCityName() {
			return cityName;
		}

		public int getEmpUserId() {
			return empUserId;
		}

		public int getFansCount() {
			return fansCount;
		}

		/**
		 * Stores the count as given; nothing ties it to isFollow, so code that changes one has to
		 * change the other.
		 */
		public void setFansCount(int fansCount) {
			this.fansCount = fansCount;
		}

		public String getIntroduction() {
			return introduction;
		}

		public int getIsFollow() {
			return isFollow;
		}

		public void setIsFollow(int isFollow) {
			this.isFollow = isFollow;
		}

		public int getIsOAuth() {
			return isOAuth;
		}

		public double getLatitude() {
			return latitude;
		}

		public String getLogo() {
			return logo;
		}

		public double getLongitude() {
			return longitude;
		}

		public int getMerchantId() {
			return merchantId;
		}

		public String getMerchantName() {
			return merchantName;
		}

		public String getMerchantPhone() {
			return merchantPhone;
		}

		public String getNotice() {
			return notice;
		}

		public String getNotifyCreateTime() {
			return notifyCreateTime;
		}

		public int getNotifyId() {
			return notifyId;
		}

		public String getOpenHours() {
			return openHours;
		}

		public int getPartyCount() {
			return partyCount;
		}

		public String getProductTypeName() {
			return productTypeName;
		}

		public String getShortUrl() {
			return shortUrl;
		}

		public int getTopicCount() {
			return topicCount;
		}

		public String getUrl() {
			return url;
		}

		public int getUserId() {
			return userId;
		}

		public int getUserInfoId() {
			return userInfoId;
		}
	}
}
