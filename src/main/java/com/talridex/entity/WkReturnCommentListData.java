/*
 * Pairs a status with a list of CommentData and a CommentCount object that wraps one int count,
 * which reads 0 when unset.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnCommentListData {

	private CommentCount commentCount;
	private List<CommentData> commentDatas;
	private StatusInfo statusInfo;

	public CommentCount getCommentCount() {
		return commentCount;
	}

	public List<CommentData> getCommentDatas() {
		return commentDatas;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class CommentCount {

		private int count;

		public int getCount() {
			return count;
		}
	}
}
