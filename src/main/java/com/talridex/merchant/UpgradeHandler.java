/*
 * Receives the results of the settings screen's background jobs and shows them on the handler's
 * thread, dismissing the progress dialog before handling any message.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.entity.UpgradeData;
import com.talridex.widget.DialogUtil;

/**
 * Handler of MerchantSettingFragment: 0 = upgrade data (obj), 2 = check failed (error code in
 * obj), 3 = cache cleared.
 */
class UpgradeHandler extends Handler {
	final MerchantSettingFragment fragment;

	UpgradeHandler(MerchantSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 0:
			UpgradeData data = (UpgradeData) msg.obj;
			// Only an upgrade flag of 1 opens the dialog, for the view that was clicked. Null
			// data, or any other flag, shows the up-to-date toast.
			if (data != null && data.getUpgrade() == 1) {
				fragment.showUpgradeDialog(fragment.clickedView, data);
			} else {
				DialogUtil.showToast(fragment.context, "已经是最新版本了！");
			}
			break;
		case 2:
			// obj is joined into the text, so a null obj appears as "null" inside the brackets.
			DialogUtil.showToast(fragment.context, "检查更新失败(" + msg.obj + ")");
			break;
		case 3:
			DialogUtil.showToast(fragment.context, "清除成功");
			break;
		default:
			break;
		}
	}
}
