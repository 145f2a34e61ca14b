/*
 * Handles the confirm button of the merchant name edit dialog. It stores the typed name in
 * newName. Only if validateName accepts it against the shown name does it show a submit dialog and
 * run nameSubmitTask on a new thread. The dialog closes either way.
 */
package com.talridex.merchant;

import android.view.View;
import android.widget.EditText;

import com.talridex.widget.DialogUtil;

/**
 * 商户名称编辑框，确认按钮 监听器
 * 
 */
class NameEditListener implements View.OnClickListener {
	final MerchantInfoActivity activity;
	private final EditText editText;

	NameEditListener(MerchantInfoActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		activity.newName = editText.getText().toString();
		if (activity.validateName(activity.newName, activity.nameText.getText().toString())) {
			activity.progressDialog = DialogUtil.showSubmitDialog(activity, activity.progressDialog);
			new Thread(activity.nameSubmitTask).start();
		}
		activity.dialog.dismiss();
	}
}
