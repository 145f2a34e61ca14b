/*
 * Response to saving a comment, returning a commentId inside SaveComment alongside a status block.
 */
package com.talridex.entity;

public class WkReturnSaveCommentData {

	private SaveComment saveComment;
	private StatusInfo statusInfo;

	public SaveComment getSaveComment() {
		return saveComment;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class SaveComment {

		private int commentId;

		public int getCommentId() {
			return commentId;
		}
	}
}
