/*
 * Handles the result of a password change for ChangePasswordActivity on the handler's thread.
 * Every message first dismisses the progress dialog, if one exists. Message 25 writes the new
 * password into the reconnect login config, the XMPP password in LoginSuccessInfo and the
 * user_login_password preference, then leaves the screen. Message 24 shows an optional error text.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class ChangePasswordHandler extends Handler {

	final ChangePasswordActivity activity;

	ChangePasswordHandler(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		if (activity.progressDialog!=null) {
			activity.progressDialog.dismiss();
		}
		
		switch (msg.what) {
		case 25:
			DialogUtil.showToast(activity, "修改成功");
			// The password is read from the field again here, so what gets stored is the field's
			// text at the moment the message arrives.
			String newPassword = activity.newPasswordInput
					.getText().toString();
			ReConnectService.getLoginConfig(activity.context)
					.setPassword(newPassword);
			LoginSuccessInfo.getInstance(activity.context).setXmpp_pwd(
					newPassword);
			PreferenceUtil.getPreferences(activity.context).edit()
					.putString("user_login_password", newPassword).commit();
			activity.onBackPressed();
			break;
		case 24:
			if (StringUtil.isNotEmpty(msg.obj)) {
				String reason = (String) msg.obj;
				DialogUtil.showToast(activity.context, reason);
			}
			break;
		default:
		}

	}

}
