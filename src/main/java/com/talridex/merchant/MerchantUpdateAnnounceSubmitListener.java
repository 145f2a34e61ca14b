/*
 * Submit button listener that calls the activity's startUpload directly and holds no state besides
 * the activity reference.
 */
package com.talridex.merchant;

import android.view.View;

class MerchantUpdateAnnounceSubmitListener implements View.OnClickListener {
	/**
	 * 外部类引用
	 */
	final MerchantUpdateAnnounceActivity activity;

	/**
	 * 带参构造器
	 */
	MerchantUpdateAnnounceSubmitListener(MerchantUpdateAnnounceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startUpload();
	}
}
