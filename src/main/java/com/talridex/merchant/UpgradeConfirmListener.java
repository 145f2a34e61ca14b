/*
 * Handles the confirm button of the upgrade dialog: it picks a download URL from the UpgradeData
 * and passes it to the fragment's startUpdate.
 */
package com.talridex.merchant;

import android.content.DialogInterface;

import com.talridex.entity.UpgradeData;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * 升级 confirmed in MerchantSettingFragment: downloads from the download URL, or the backup URL
 * (as fragment/UpgradeConfirmListener).
 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {
	final MerchantSettingFragment fragment;
	private final UpgradeData upgradeData;

	UpgradeConfirmListener(MerchantSettingFragment fragment, UpgradeData upgradeData) {
		this.fragment = fragment;
		this.upgradeData = upgradeData;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed first, so it closes even when no URL is found.
		dialog.dismiss();
		String downloadUrl = upgradeData.getDownloadUrl();
		// A blank download URL falls back to the backup URL. If both are blank, a toast is shown
		// and no download starts.
		if (StringUtil.isBlank(downloadUrl)) {
			downloadUrl = upgradeData.getBackupUrl();
		}
		if (StringUtil.isBlank(downloadUrl)) {
			DialogUtil.showToast(fragment.context, "抱歉下载地址丢失，请稍后再试");
		} else {
			fragment.startUpdate(downloadUrl);
		}
	}
}
