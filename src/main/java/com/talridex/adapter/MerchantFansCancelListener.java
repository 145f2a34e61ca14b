/*
 * A dialog button handler that only dismisses the dialog and leaves the fan list unchanged.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

/**
 * 删除粉丝
 */
class MerchantFansCancelListener implements DialogInterface.OnClickListener {

	final MerchantFansAdapter adapter;

	MerchantFansCancelListener(MerchantFansAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();

	}

}
