/*
 * Handles the send tap of ReplyPopupWindow in a fixed order. With no network it shows a toast;
 * with no logged-in user (id 0) it opens the login screen. Otherwise, text that is non-empty and
 * within the limit shows the loading dialog and runs popup.submitTask on a new thread.
 */
package com.talridex.widget;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;

class ReplySendClickListener implements View.OnClickListener {
	final ReplyPopupWindow popup;

	ReplySendClickListener(ReplyPopupWindow replyPopupWindow) {
		popup = replyPopupWindow;
	}

	@Override
	public void onClick(View v) {
		if(!CommonUtils.isNetworkAvailable(popup.context)) {
			DialogUtil.showToast(popup.context, "网络连接异常，请稍后重试");
		} else if(LoginSuccessInfo.getInstance(popup.context).getUserInfoId() == 0){
			//跳转至登陆页面
			Intent intent = new Intent(popup.context, LoginUserActivity.class);
			popup.context.startActivity(intent);
		} else {
			// Empty text does nothing, not even a toast.
			if(!StringUtil.isEmpty(popup.inputEdit.getText().toString())){
				if(StringUtil.isWithinLimit(popup.inputEdit.getText().toString())) {
					// The previous dialog is passed in, so the helper can reuse it across sends.
					popup.progressDialog = DialogUtil.showLoading(popup.context, popup.progressDialog);
					// Runs off the main thread; each accepted tap starts another thread.
					new Thread(popup.submitTask).start();
				} else {
					DialogUtil.showToast(popup.context, "超出200个字符，最多只能输入15个表情");
				}
			} 
		}
	}
}
