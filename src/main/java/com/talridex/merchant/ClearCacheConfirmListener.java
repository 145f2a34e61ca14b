/*
 * Confirm button of the cache dialog: the dialog is closed first, then the fragment's shared
 * backgroundTask runs on a new thread, keeping the work off the UI thread.
 */
package com.talridex.merchant;

import android.content.DialogInterface;

/**
 * 清理缓存 confirmed in MerchantSettingFragment: the caches are cleared on a worker thread.
 */
class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final MerchantSettingFragment fragment;

	ClearCacheConfirmListener(MerchantSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// A new Thread is made per click around the same Runnable instance held by the fragment.
		new Thread(fragment.backgroundTask).start();
	}
}
