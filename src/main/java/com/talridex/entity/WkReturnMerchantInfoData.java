/*
 * Wraps one MerchantInfoData record and a StatusInfo. The record is Serializable and mixes
 * read-only fields with a few setters: address, city name, logo, merchant id, merchant name,
 * product type id and name, and introduction. Only those values can be changed after the object is
 * filled. The rest stay as delivered, or at their defaults of null and 0.
 */
package com.talridex.entity;

import java.io.Serializable;

public class WkReturnMerchantInfoData {

	private MerchantInfoData merchantInfoData;
	private StatusInfo statusInfo;

	public MerchantInfoData getMerchantInfoData() {
		return merchantInfoData;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	@SuppressWarnings("serial")
	public static class MerchantInfoData implements Serializable {

		/**
		 * Field names keep their spelling as written, including lisenceId and lisenceImg. Renaming
		 * them changes the serialized form of this Serializable class.
		 */
		private String lisenceId;
		private String address;
		private String auditFeedback;
		/**
		 * auditStatus is a plain int with no range check, so any status value is stored as given
		 * and an absent value reads as 0.
		 */
		private int auditStatus;
		private String backgroundImage;
		private String cityName;
		private String contacts;
		private int fansCount;
		private String introduction;
		private String legalPersonCode;
		private String legalPersonImg;
		private String lisenceImg;
		private String logo;
		/**
		 * merchantId has a setter, so callers can overwrite the id after the record is filled. The
		 * counters fansCount, partyCount and topicCount have no setters and cannot be changed this
		 * way.
		 */
		private int merchantId;
		private String merchantName;
		private String merchantPhone;
		private int merchantUserInfoId;
		private String openHours;
		private int partyCount;
		private String phone;
		private int productTypeId;
		private String productTypeName;
		private int topicCount;

		public String getLisenceId() {
			return lisenceId;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAuditFeedback() {
			return auditFeedback;
		}

		public int getAuditStatus() {
			return auditStatus;
		}

		public String getBackgroundImage() {
			return backgroundImage;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getContacts() {
			return contacts;
		}

		public int getFansCount() {
			return fansCount;
		}

		public String getIntroduction() {
			return introduction;
		}

		public String getLegalPersonCode() {
			return legalPersonCode;
		}

		public String getLegalPersonImg() {
			return legalPersonImg;
		}

		public String getLisenceImg() {
			return lisenceImg;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public int getMerchantId() {
			return merchantId;
		}

		public void setMerchantId(int merchantId) {
			this.merchantId = merchantId;
		}

		public String getMerchantName() {
			return merchantName;
		}

		public void setMerchantName(String merchantName) {
			this.merchantName = merchantName;
		}

		public String getMerchantPhone() {
			return merchantPhone;
		}

		public int getMerchantUserInfoId() {
			return merchantUserInfoId;
		}

		public String getOpenHours() {
			return openHours;
		}

		public int getPartyCount() {
			return partyCount;
		}

		public String getPhone() {
			return phone;
		}

		public int getProductTypeId() {
			return productTypeId;
		}

		public void setProductTypeId(int productTypeId) {
			this.productTypeId = productTypeId;
		}

		public String getProductTypeName() {
			return productTypeName;
		}

		public void setProductTypeName(String productTypeName) {
			this.productTypeName = productTypeName;
		}

		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}

		public int getTopicCount() {
			return topicCount;
		}
	}
}
