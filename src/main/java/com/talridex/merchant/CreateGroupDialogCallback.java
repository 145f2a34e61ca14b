/*
 * Callback for the group name input dialog. Confirm shows a progress dialog on the fragment and
 * passes the name and the input dialog to a CreateGroupTask on a new thread. Cancel just closes
 * the input dialog.
 */
package com.talridex.merchant;

import android.app.Dialog;

import com.talridex.widget.DialogUtil;
import com.talridex.widget.InputDialogCallback;

/**
 * 创建群的输入对话框回调函数
 * 
 */
class CreateGroupDialogCallback implements InputDialogCallback {

	final MerchantIMFragment fragment;

	CreateGroupDialogCallback(MerchantIMFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm(Dialog dialog, String value) {
		fragment.progressDialog = DialogUtil.showProgressDialog(fragment.context, fragment.progressDialog, "正在创建群...");
		
		//开启新的线程，创建群
		new Thread(new CreateGroupTask(this, value, dialog)).start();
	}

	@Override
	public void onCancel(Dialog dialog, String value) {
		dialog.dismiss();
	}

}
