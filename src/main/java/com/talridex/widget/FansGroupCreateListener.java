/*
 * Confirm shows a "creating" progress dialog, stored on the owning dialog, and runs
 * CreateGroupTask with the typed name on a new thread; cancel closes the input dialog.
 */
package com.talridex.widget;

import android.app.Dialog;

class FansGroupCreateListener implements InputDialogCallback{
	
	final MyCreateFansGroupDialog dialog;
	FansGroupCreateListener(MyCreateFansGroupDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onConfirm(Dialog input, String text) {
		dialog.progressDialog = DialogUtil.showProgressDialog(dialog.context, dialog.progressDialog, "正在创建...");
		new Thread(new CreateGroupTask(this, text, input)).start();
	}

	@Override
	public void onCancel(Dialog input, String text) {
		input.dismiss();
	}
}
