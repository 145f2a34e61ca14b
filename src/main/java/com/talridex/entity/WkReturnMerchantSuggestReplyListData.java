/*
 * Carries a list of reply entries plus a StatusInfo; each SuggestReplyList holds content, creation
 * time, name and user id, all read-only, with defaults of null and 0 when unset.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnMerchantSuggestReplyListData {

	private List<SuggestReplyList> list;
	private StatusInfo statusInfo;

	public List<SuggestReplyList> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class SuggestReplyList {

		private String content;
		private String createTime;
		private String name;
		private int userInfoId;

		public String getContent() {
			return content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getName() {
			return name;
		}

		public int getUserInfoId() {
			return userInfoId;
		}
	}
}
