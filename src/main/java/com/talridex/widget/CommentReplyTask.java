/*
 * Sends a reply to a dynamic via RequestApi.saveExperienceReply, using the owner's dynamic and
 * reply fields and the typed text. It then reports the outcome to owner.uiHandler as a Message.
 */
package com.talridex.widget;

import android.os.Bundle;
import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkShareCommentReply;
import com.talridex.util.PreferenceUtil;

class CommentReplyTask implements Runnable {

	final CommentPopupWindow owner;

	CommentReplyTask(final CommentPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Filled only when the status code is 1, which is also the only case in which it is sent.
		WkShareCommentReply wkShareCommentReply = new WkShareCommentReply();
		StatusInfo statusInfo = RequestApi.saveExperienceReply(owner.context,
				owner.dynamicId, owner.userId, owner.inputField.getText()
						.toString(), owner.replyUserId, owner.replyUserName);
		if (WkApi.getStatusCode(statusInfo) == 1) {
			wkShareCommentReply.setUserInfoId(owner.userId);
			// The current user's nickname comes from preferences and is empty if unset.
			wkShareCommentReply.setUserName(PreferenceUtil.getPreferences(owner.context).getString(
					"user_nickname", ""));
			wkShareCommentReply.setContent(owner.inputField.getText()
					.toString());
			wkShareCommentReply.setReplyUserInfoId(owner.replyUserId);
			wkShareCommentReply.setReplyUserName(owner.replyUserName);
		}
		sendResult(statusInfo, wkShareCommentReply);
	}

	/**
	 * Has three outcomes. Status 1 posts what 0x20, arg1 0x28 and the reply under the bundle key
	 * "wkShareCommentReply". Another status posts what 0x18 with the error text in obj. A null
	 * status also posts 0x18, with the error text built from null.
	 */
	private void sendResult(StatusInfo statusInfo,
			WkShareCommentReply wkShareCommentReply) {
		if (null != statusInfo) {
			if (WkApi.getStatusCode(statusInfo) == 1) {
				Message m = new Message();
				Bundle b = new Bundle();
				b.putSerializable("wkShareCommentReply",
						wkShareCommentReply);
				m.setData(b);
				m.arg1 = 0x28;
				m.what = 0x20;
				owner.uiHandler.sendMessage(m);

			} else {
				Message m = new Message();
				m.what = 0x18;
				m.obj = WkApi.getErrorMessage(owner.context, statusInfo);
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
