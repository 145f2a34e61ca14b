/*
 * Turns background results into UI on the handler's thread. Every message first dismisses the
 * shared progress dialog; then 0x18 shows an error toast, 0x19 decides whether to offer an
 * upgrade, and 0x20 confirms cache clearing.
 */
package com.talridex.fragment;

import android.os.Handler;
import android.os.Message;

import com.talridex.entity.UpgradeData;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class SettingHandler extends Handler {

	final SettingFragment settingFragment;

	SettingHandler(SettingFragment fragment) {
		settingFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (settingFragment.progressDialog != null) {
			settingFragment.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 0x18:
			if (StringUtil.isNotEmpty(msg.obj)) {
				String obj = (String) msg.obj;
				DialogUtil.showToast(settingFragment.context, obj);
			}

			break;

		case 0x19:
			UpgradeData obj = (UpgradeData) msg.obj;
			// An upgrade flag of 1 opens the upgrade dialog; any other value shows the
			// already-latest toast.
			if (obj.getUpgrade() == 1) {
				settingFragment.showUpgradeDialog(settingFragment.clickedView, obj);
			} else {
				DialogUtil.showToast(settingFragment.context, "已经是最新版本了！");
			}
			break;
		case 0x20:
			DialogUtil.showToast(settingFragment.context, "清除成功");
			break;
		}
	}

}
