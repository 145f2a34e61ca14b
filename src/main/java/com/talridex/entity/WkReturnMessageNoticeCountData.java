/*
 * Wraps a single MessageNoticeCount and a StatusInfo rather than a list. The counts object holds
 * five independent int totals for collections, comments, praises, shares and useful marks, each
 * read-only and 0 if never set.
 */
package com.talridex.entity;

public class WkReturnMessageNoticeCountData {

	private MessageNoticeCount noticeCount;
	private StatusInfo statusInfo;

	public MessageNoticeCount getNoticeCount() {
		return noticeCount;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class MessageNoticeCount {

		private int collectionCount;
		private int commentCount;
		private int praiseCount;
		private int shareCount;
		private int usefulCount;

		public int getCollectionCount() {
			return collectionCount;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public int getPraiseCount() {
			return praiseCount;
		}

		public int getShareCount() {
			return shareCount;
		}

		public int getUsefulCount() {
			return usefulCount;
		}
	}
}
