/*
 * Receives results from the reply popup for one comment, and onCommentReplied does nothing.
 * onReplyAdded looks for the comment whose id was given at construction. It appends the new reply
 * to that comment's reply list and refreshes the adapter.
 */
package com.talridex.ui.personal;

import com.talridex.entity.CommentData;
import com.talridex.entity.DiscussComment;
import com.talridex.entity.ReplyData;
import com.talridex.widget.ReplyCallback;

class CommentReplyCallback implements ReplyCallback {

	final CommentListHandler handler;
	private final int commentId;

	CommentReplyCallback(CommentListHandler handler,int commentId) {
		this.handler = handler;
		this.commentId = commentId;
	}

	@Override
	public void onCommentReplied(DiscussComment.CommentReply reply) {
	}

	@Override
	public void onReplyAdded(ReplyData data) {
		for (CommentData comment : handler.activity.comments) {
			int index = handler.activity.comments
					.indexOf(comment);
			// The loop stops at the first matching comment once a reply has been added. A null
			// reply changes nothing, and the scan continues.
			if (comment.getCommentId() == commentId) {
				if (data != null) {
					handler.activity.comments
							.get(index)
							.getList()
							.add(data);
					handler.activity.commentAdapter
							.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
