package com.talridex.merchant;

import android.content.DialogInterface;

import com.talridex.widget.DialogUtil;

/**
 * On confirm, shows a deleting dialog and runs deleteTask on a new thread.
 */
class EmployeeDeleteConfirmListener implements DialogInterface.OnClickListener {

	final MerchantEmployeeInfoActivity activity;

	EmployeeDeleteConfirmListener(MerchantEmployeeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface di, int whichButton) {
		di.dismiss();
		activity. dialog = DialogUtil.showProgressDialog(
				activity.context,
				activity. dialog, "正在删除");
		new Thread(activity. deleteTask).start();
	}

}
