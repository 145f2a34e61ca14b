/*
 * Applies phone-registration and code-request results on the UI thread. Both requests share 0x19
 * for success and 0x1c for failure, and retryCount tells them apart.
 */
package com.talridex.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.RegisterGuideActivity;
import com.talridex.util.StringUtil;
import com.talridex.util.VerifyCodeTimer;
import com.talridex.widget.DialogUtil;

class MobileRegisterHandler extends Handler {

	final MobileRegisterFragment mobileFragment;

	MobileRegisterHandler(MobileRegisterFragment fragment) {
		this.mobileFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// 注册成功或验证码已发送
		case 0x19:
			if (mobileFragment.progressDialog != null) {
				mobileFragment.progressDialog.dismiss();
			}
			// retryCount 1 is set by MobileRegisterTask, so this branch is registration success; 0
			// comes from MobileGetCodeTask and means a code was sent.
			if (mobileFragment.retryCount == 1) {
				DialogUtil.showToast(mobileFragment.context, "注册成功");
				if (mobileFragment.getActivity() == null) {
					break;
				}
				Intent intent = new Intent(mobileFragment.getActivity(), RegisterGuideActivity.class);
				intent.putExtra("userId", mobileFragment.userId);
				mobileFragment.startActivity(intent);
				mobileFragment.getActivity().finish();
			} else {
				DialogUtil.showToast(mobileFragment.context, "注意查收信息");
				// Counts down 60000 ms in 1000 ms steps, which is 60 ticks, on the get-code
				// button.
				VerifyCodeTimer timer = new VerifyCodeTimer(mobileFragment.context,
						60000L, 1000L, mobileFragment.getCodeButton);
				timer.start();
			}
			break;
		case 0x1c:
			if (mobileFragment.progressDialog != null) {
				mobileFragment.progressDialog.dismiss();
			}
			if (StringUtil.isNotEmpty(msg.obj)) {
				String obj = (String) msg.obj;
				DialogUtil.showToast(mobileFragment.context, obj);
			}
			// Re-enabled on any failure so the user can request a code again.
			mobileFragment.getCodeButton.setEnabled(true);
			break;
		}
	}

}
