/*
 * Submits the registration form in the background and, on success, switches the stored login to
 * the new account. It posts the register JSON, fetches the new user's info, saves that info
 * together with the typed phone and password as the login config, then starts the services. It
 * posts message 25 on a success status, and 28 with an error text otherwise.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.activity.LoginUserActivity;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginConfig;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WKReturnRegisterData;
import com.talridex.entity.WkReturnUserInfoData;
import com.talridex.service.ReConnectService;

class RegisterRunnable implements Runnable {
	final MerchantRegisterActivity activity;

	RegisterRunnable(MerchantRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WKReturnRegisterData result = WkApi.postAndParse(activity.context,
				"user/user_register.do", activity.buildRegisterJson(), WKReturnRegisterData.class);
		// requestType is set before any message is posted, so RegisterHandler reads the result as
		// a registration and not as a code request.
		activity.requestType = 1;
		handleResult(result);
	}

	/*
	 * handle result from the register request
	 */
	private void handleResult(WKReturnRegisterData result) {
		if (result != null) {
			if (result.getStatusInfo().getStatus() == 1) {
				activity.userId = result.getRegisterData().getUserId();
				WkReturnUserInfoData userInfo = RequestApi.requestUserInfo(activity.context, 0, activity.userId);
				if (userInfo != null && userInfo.getFkUserInfo() != null) {
					// The stored login info is cleared and the login config reset before the new
					// user's data is saved, so the saved data replaces the previous account's.
					LoginSuccessInfo.getInstance(activity.context).clearInfo();
					
					ReConnectService.resetLoginConfig(activity.context);
					LoginUserActivity.saveUserInfo(activity.context, userInfo.getFkUserInfo(), 0, 0);
					LoginConfig config = ReConnectService.getLoginConfig(activity.context);
					config.setUsername(activity.phoneEdit.getText().toString());
					// The password is trimmed, but the phone number is stored exactly as typed.
					config.setPassword(activity.passwordEdit.getText().toString().trim());
					ReConnectService.saveLoginConfig(activity.context, config);
					ReConnectService.startServices(activity.context);
				}
				// Message 25 is posted even when the user-info request fails, and in that case the
				// stored login is left as it was.
				activity.handler.sendEmptyMessage(25);
			} else {
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(activity.context,
						result.getStatusInfo());
				msg.what = 28;
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.obj = WkApi.getErrorMessage(activity.context, null);
			msg.what = 28;
			activity.handler.sendMessage(msg);
		}
	}
}
