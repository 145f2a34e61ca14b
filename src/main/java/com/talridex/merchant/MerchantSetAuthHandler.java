/*
 * Handles the permission submit results on the UI thread, closing the submit dialog first whatever
 * the message.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * 商家权限设置处理handler
 * 
 */
class MerchantSetAuthHandler extends Handler {
	private MerchantSetAuthActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param merSetAuthActivity
	 */
	MerchantSetAuthHandler(MerchantSetAuthActivity merSetAuthActivity) {
		this.activity = merSetAuthActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		switch (msg.what) {
		// Message 1 is success: a toast, then the screen is left through onBackPressed.
		case 1:
			DialogUtil.showToast(activity.context,
					activity.getString(R.string.merchant_auth_modify_success));
			activity.onBackPressed();
			break;
		case 24:
			// An empty error text shows no toast, so the dialog just closes.
			if (StringUtil.isNotEmpty(msg.obj)) {
				String error = (String) msg.obj;
				DialogUtil.showToast(activity.context, error);
			}
			break;
		}
	}
}
