/*
 * Submits a new comment via RequestApi.newExperienceComment, using the owner's commentId,
 * parentCommentId and typed text. It then posts the outcome to owner.uiHandler, mirroring
 * CommentReplyTask with its own bundle key and arg1.
 */
package com.talridex.widget;

import android.os.Bundle;
import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkShareComment;
import com.talridex.entity.WkReturnSaveCommentData;
import com.talridex.util.PreferenceUtil;

class CommentSubmitTask implements Runnable {

	final CommentPopupWindow owner;

	CommentSubmitTask(final CommentPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		WkShareComment wkShareComment = new WkShareComment();
		// The last argument is passed as null.
		WkReturnSaveCommentData wkReturnSaveCommentData = RequestApi
				.newExperienceComment(owner.context, owner.commentId, owner.userId,
						owner.inputField.getText().toString(), owner.parentCommentId,
						null);
		// A null response and a status other than 1 both leave wkShareComment empty.
		if (null != wkReturnSaveCommentData
				&& WkApi.getStatusCode(wkReturnSaveCommentData.getStatusInfo()) == 1) {
			// The new comment's id is taken from the server's saved-comment data, not from the
			// owner.
			wkShareComment.setCommentId(wkReturnSaveCommentData.getSaveComment()
					.getCommentId());
			wkShareComment.setContent(owner.inputField.getText().toString());
			wkShareComment.setUserInfoId(owner.userId);
			wkShareComment.setNickname(PreferenceUtil.getPreferences(owner.context).getString(
					"user_nickname", ""));

		}
		sendResult(wkReturnSaveCommentData, wkShareComment);

	}

	/**
	 * Status 1 posts what 0x20, arg1 0x21 and the comment under "wkShareComment". A non-1 status
	 * or a null response posts what 0x18 with error text in obj, built from the status or from
	 * null.
	 */
	private void sendResult(WkReturnSaveCommentData wkReturnSaveCommentData,
			WkShareComment wkShareComment) {
		if (null != wkReturnSaveCommentData) {
			if (WkApi.getStatusCode(wkReturnSaveCommentData.getStatusInfo()) == 1) {
				Message m = new Message();
				Bundle b = new Bundle();
				b.putSerializable("wkShareComment", wkShareComment);
				m.setData(b);
				m.arg1 = 0x21;
				m.what = 0x20;
				owner.uiHandler.sendMessage(m);

			} else {
				Message m = new Message();
				m.what = 0x18;
				m.obj = WkApi.getErrorMessage(owner.context,
						wkReturnSaveCommentData.getStatusInfo());
				owner.uiHandler.sendMessage(m);
			}
		} else {
			Message m = new Message();
			m.what = 0x18;
			m.obj = WkApi.getErrorMessage(owner.context, (StatusInfo) null);
			owner.uiHandler.sendMessage(m);
		}
	}
}
