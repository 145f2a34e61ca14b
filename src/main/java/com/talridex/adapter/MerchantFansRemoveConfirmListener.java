/*
 * Confirms removal of a fan. It closes the dialog and stops with a no-permission toast if the
 * logged-in user lacks permission code 1602. Otherwise it shows a progress dialog and runs
 * MerchantFansRemoveTask on a new thread.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.widget.DialogUtil;

/**
 * 删除粉丝
 */
class MerchantFansRemoveConfirmListener implements DialogInterface.OnClickListener {

	final MerchantFansAdapter adapter;
	private final int position;

	MerchantFansRemoveConfirmListener(MerchantFansAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		if (!LoginSuccessInfo.getInstance(adapter.context).isHaveAuth(adapter.context, 1602)) {
			DialogUtil.showToast(adapter.context,
					adapter.context.getString(R.string.merchant_no_perssion));
			return;
		}
		// The returned dialog is stored on the adapter so the background task can dismiss it when
		// the request finishes.
		adapter.dialog = DialogUtil.showProgressDialog(adapter.context, adapter.dialog, "正在移除");
		new Thread(new MerchantFansRemoveTask(this, position)).start();
	}

}
