/*
 * A read-only feedback list result: a list of Suggest entries plus a StatusInfo. Both are null
 * until written directly.
 */
package com.talridex.entity.v2;

import com.talridex.entity.StatusInfo;
import java.io.Serializable;
import java.util.List;

public class WkReturnUserSuggestListData {

	private List<Suggest> list;
	private StatusInfo statusInfo;

	public List<Suggest> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	/**
	 * Suggest implements Serializable, so an entry can be put into a Bundle or Intent as a
	 * Serializable extra. The compiler warning about the missing serialVersionUID is suppressed.
	 */
	@SuppressWarnings("serial")
	public static class Suggest implements Serializable {

		private String content;
		private List<String> imageUrl;
		private String merchantName;
		private String suggestCreateTime;
		private int suggestId;

		public String getContent() {
			return content;
		}

		public List<String> getImageUrl() {
			return imageUrl;
		}

		public String getMerchantName() {
			return merchantName;
		}

		public String getSuggestCreateTime() {
			return suggestCreateTime;
		}

		public int getSuggestId() {
			return suggestId;
		}
	}
}
