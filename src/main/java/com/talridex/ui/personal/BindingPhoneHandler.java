/*
 * Applies the results of phone-binding work to BindingPhoneActivity on the handler's thread.
 * Message 32 starts a code countdown on the send button. Message 25 stores the bound phone and
 * leaves the screen. Messages 24 and 28 show an optional error text and re-enable the submit or
 * send-code button respectively, so the user can try again.
 */
package com.talridex.ui.personal;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talridex.service.ReConnectService;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.VerifyCodeTimer;
import com.talridex.widget.DialogUtil;

class BindingPhoneHandler extends Handler {

	final BindingPhoneActivity activity;

	BindingPhoneHandler(BindingPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 32:
			// The timer gets a 60000 ms span and a 1000 ms interval, which gives sixty one-second
			// steps bound to sendCodeButton.
			VerifyCodeTimer timer = new VerifyCodeTimer(
					activity, 60000L, 1000L,
					activity.sendCodeButton);
			timer.start();
			DialogUtil.showToast(activity, "请求成功，注意查收信息");
			break;
		case 25:
			DialogUtil.showToast(activity, "绑定成功");
			SharedPreferences.Editor edit = PreferenceUtil.getEditor(activity);
			// The phone is read from the input field when the message arrives and stored together
			// with a user_passwordStatus of 0.
			edit.putString("user_phone", activity.phoneInput.getText()
					.toString());
			edit.putInt("user_passwordStatus", 0);
			edit.commit();
			// The login config reload runs after commit, so the stored phone is already written
			// when it runs.
			ReConnectService.loadLoginConfig(activity);
			activity.onBackPressed();
			break;
		case 24:
			if (StringUtil.isNotEmpty(msg.obj)) {
				String reason = (String) msg.obj;
				DialogUtil.showToast(activity.context, reason);
			}
			activity.submitButton.setEnabled(true);
			break;
		case 28:
			if (StringUtil.isNotEmpty(msg.obj)) {
				String reason = (String) msg.obj;
				DialogUtil.showToast(activity.context, reason);
			}
			activity.sendCodeButton.setEnabled(true);
			break;
		default:
			break;
		}
	}

}
