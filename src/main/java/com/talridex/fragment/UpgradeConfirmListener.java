/*
 * Positive button of the upgrade dialog: it picks a download URL from the UpgradeData captured
 * when the dialog was built and starts the download through the fragment.
 */
package com.talridex.fragment;

import android.content.DialogInterface;

import com.talridex.entity.UpgradeData;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class UpgradeConfirmListener implements DialogInterface.OnClickListener {

	final SettingFragment settingFragment;
	private final UpgradeData upgradeData;

	UpgradeConfirmListener(SettingFragment fragment, UpgradeData upgradeData) {
		this.settingFragment = fragment;
		this.upgradeData = upgradeData;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String downloadUrl = upgradeData.getDownloadUrl();
		// Falls back to the backup URL when the main one is blank; if both are blank, only a toast
		// is shown and nothing is downloaded.
		if (StringUtil.isBlank(downloadUrl)) {
			downloadUrl = upgradeData.getBackupUrl();
		}
		if (StringUtil.isBlank(downloadUrl)) {
			DialogUtil.showToast(settingFragment.context, "抱歉下载地址丢失，请稍后再试");
		} else {
			settingFragment.startUpgradeDownload(downloadUrl);
		}
	}
}
