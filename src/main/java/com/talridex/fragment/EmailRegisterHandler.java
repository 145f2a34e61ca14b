/*
 * Applies registration results on the UI thread: 0x19 means success, and 0x1c means failure with
 * an optional message in obj.
 */
package com.talridex.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.RegisterGuideActivity;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class EmailRegisterHandler extends Handler {

	final EmailRegisterFragment emailFragment;

	EmailRegisterHandler(EmailRegisterFragment fragment) {
		this.emailFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x19:
			if (emailFragment.progressDialog != null) {
				emailFragment.progressDialog.dismiss();
			}
			DialogUtil.showToast(emailFragment.context, "注册成功");
			// The fragment may already be detached when the result arrives; in that case only the
			// toast is shown and no navigation happens.
			if (emailFragment.getActivity() == null) {
				break;
			}
			Intent intent = new Intent(emailFragment.getActivity(), RegisterGuideActivity.class);
			// The stored userId is passed on, and the host activity is finished so that back does
			// not return to registration.
			intent.putExtra("userId", emailFragment.userId);
			emailFragment.startActivity(intent);
			emailFragment.getActivity().finish();
			break;
		case 0x1c:
			if (emailFragment.progressDialog != null) {
				emailFragment.progressDialog.dismiss();
			}
			if (StringUtil.isNotEmpty(msg.obj)) {
				String obj = (String) msg.obj;
				DialogUtil.showToast(emailFragment.context, obj);
			}
			break;
		}
	}

}
