/*
 * Handles the confirm button of the intro edit dialog. It stores the typed text in newIntro. When
 * validateIntro accepts it against the shown intro, it shows a submit dialog and runs
 * introSubmitTask on a new thread, and it closes the dialog either way.
 */
package com.talridex.merchant;

import android.view.View;
import android.widget.EditText;

import com.talridex.widget.DialogUtil;

/**
 * 介绍输入框，确定按钮 监听器
 * 
 */
class IntroEditListener implements View.OnClickListener {
	final MerchantInfoActivity activity;
	private final EditText editText;

	IntroEditListener(MerchantInfoActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		activity.newIntro = editText.getText().toString();
		if (activity.validateIntro(activity.newIntro, activity.introText.getText().toString())) {
			activity.progressDialog = DialogUtil.showSubmitDialog(activity, activity.progressDialog);
			new Thread(activity.introSubmitTask).start();
		}
		activity.dialog.dismiss();
	}
}
