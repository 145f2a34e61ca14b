/*
 * Shows the outcome of the registration page's two background requests on the UI thread. It tells
 * them apart by the activity's requestType: 1 means the registration itself and 0 means sending
 * the phone code.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.util.VerifyCodeTimer;
import com.talridex.widget.DialogUtil;

class RegisterHandler extends Handler {
	final MerchantRegisterActivity activity;

	RegisterHandler(MerchantRegisterActivity activity) {
		this.activity = activity;
	}

	/*
	 * on receives message from child thread to update the ui element
	 */
	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 25:
			// A successful registration moves on to the info submission screen and finishes this
			// activity, so back does not return here.
			if (activity.requestType== 1) {
				DialogUtil.showToast(activity, "注册成功");
				Intent intent = new Intent(activity.context,
						MerchantNewSubmitInfoActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else {
				 DialogUtil.showToast(activity, "信息发送成功,注意查收信息");

					// When the code has been sent, a VerifyCodeTimer with 60000 ms in total and a
					// 1000 ms step is started on the submit button.
					new VerifyCodeTimer(activity,
							60000L,
							1000L,
							activity.submitButton).start();
			}
			break;
		case 28:
			if (StringUtil.isNotEmpty(msg.obj)) {
				String message = (String) msg.obj;
				DialogUtil.showToast(activity.context, message);
			}
			// A failed code request enables the submit button again so the user can retry.
			if (activity.requestType == 0) {
				activity.submitButton.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}
}
