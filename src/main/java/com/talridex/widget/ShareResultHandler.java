/*
 * Handles ShareDialog's messages on the handler's thread: codes 1, 2 and 3 for share actions, and
 * 29 and 24 for the result that ShareRequestTask posts.
 */
package com.talridex.widget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;

class ShareResultHandler extends Handler{
	private final ShareDialog owner;

	ShareResultHandler(ShareDialog shareDialog) {
		this.owner = shareDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Case 1 closes the popup; a logged-in user, meaning a nonzero user info id, gets the
		// request thread and a progress dialog, and anyone else is sent to the login screen.
		case 1:
			owner.popupWindow.dismiss();
			if (LoginSuccessInfo.getInstance(owner.context).getUserInfoId() != 0) {
				new Thread(owner.shareRunnable).start();
				owner.progressDialog = DialogUtil.showSubmitDialog(owner.context, owner.progressDialog);
			} else {
				Intent intent = new Intent(owner.context, LoginUserActivity.class);
				owner.context.startActivity(intent);
			}
			break;
		case 2:
			owner.popupWindow.dismiss();
			break;
		// Case 3 returns resultIndex to the caller's handler as what 39, or shows a toast when no
		// callback handler was given.
		case 3:
			if (owner.callbackHandler != null) {
				owner.popupWindow.dismiss();
				Message message = new Message();
				message.obj = owner.resultIndex;
				message.what = 39;
				owner.callbackHandler.sendMessage(message);
			} else {
				DialogUtil.showToast(owner.context, "数据丢失，请稍后重试");
			}
			break;
			
		// Success closes the progress dialog opened in case 1 and increments the stored
		// user_shareCount, for example from 4 to 5.
		case 29:
			owner.progressDialog.dismiss();
			SharedPreferences.Editor preferenceEditor = PreferenceUtil.getEditor(owner.context);
			int shareCount = PreferenceUtil.getPreferences(owner.context).getInt("user_shareCount", 0);
			preferenceEditor.putInt("user_shareCount", shareCount + 1);
			preferenceEditor.commit();
			DialogUtil.showToast(owner.context, "分享成功");
			break;

		case 24:
			owner.progressDialog.dismiss();
			// On failure, the toast appears only when the error text is not empty.
			if (StringUtil.isNotEmpty(msg.obj)) {
				String errorMsg = (String) msg.obj;
				DialogUtil.showToast(owner.context, errorMsg);
			}
			break;

		default:
			break;
		}
	}

}
