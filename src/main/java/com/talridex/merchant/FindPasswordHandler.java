/*
 * Applies the results of the password-recovery requests on the handler's looper. Failures show
 * their text and re-enable the matching button. A sent code starts a countdown and shows a toast.
 * A verified code opens the set-password screen.
 */
package com.talridex.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.R;

import com.talridex.ui.personal.UpdatePasswordActivity;
import com.talridex.util.StringUtil;
import com.talridex.util.VerifyCodeTimer;
import com.talridex.widget.DialogUtil;

class FindPasswordHandler extends Handler {
	final MerchantFindPasswordActivity activity;

	FindPasswordHandler(
			MerchantFindPasswordActivity merchantFindPasswordActivity) {
		this.activity = merchantFindPasswordActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 24 reports a failed password submit and re-enables the submit button; 28 a failed code
		// send, and re-enables the send button.
		case 24:
			if (StringUtil.isNotEmpty(msg.obj)) {
				String str = (String) msg.obj;
				DialogUtil.showToast(activity.context, str);
			}
			activity.findViewById(R.id.bind_phone_submit_btn).setEnabled(true);
			break;
		case 25:
			// Counts down 60 seconds in one-second ticks on sendCodeButton.
			new VerifyCodeTimer(activity.context,
					60000L, 1000L, activity.sendCodeButton)
					.start();
			DialogUtil.showToast(activity.context, "请求成功，注意查收信息");
			break;
		case 28:
			if (StringUtil.isNotEmpty(msg.obj)) {
				String str = (String) msg.obj;
				DialogUtil.showToast(activity.context, str);
			}
			activity.sendCodeButton.setEnabled(true);
			break;
		case 32: //跳至下一界面，设置新密码
			// The phone number and the code are read from the edit fields at this moment and
			// passed as the extras phone and authCode. The current activity then finishes, so
			// going back does not return to it.
			Intent intent = new Intent(activity.context, UpdatePasswordActivity.class);
			intent.putExtra("phone", activity.phoneEdit.getText().toString());
			intent.putExtra("authCode", activity.codeEdit.getText().toString());
			activity.startActivity(intent);
			((Activity)activity.context).finish();
			break;
		default:
			break;
		}
	}
}
