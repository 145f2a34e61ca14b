/*
 * Click listener that checks the InputDialog's text and passes it to onConfirm.
 */
package com.talridex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talridex.service.ReConnectService;
import com.talridex.util.StringUtil;

class InputDialogConfirmListener implements android.view.View.OnClickListener {

	final InputDialog inputDialog;
	private final Context context;
	private final InputDialogCallback listener;
	private final Dialog dialog;

	InputDialogConfirmListener(
			InputDialog owner, Context context,
			InputDialogCallback callback, Dialog dialog) {
		inputDialog = owner;
		this.context = context;
		listener = callback;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		// While filterEnabled is true, nothing happens unless ReConnectService reports a
		// connect-status type of 3.
		if (!inputDialog.filterEnabled
				|| ReConnectService.getConnectStatus(context).getType() == 3) {
			String s = inputDialog.editText.getText().toString();
			// Empty text is rejected with a toast unless emptyAllowed is set; accepted text is
			// passed on as typed, and the dialog stays open for the callback to dismiss.
			if (!inputDialog.emptyAllowed && StringUtil.isEmpty(s))
				DialogUtil.showToast(context, "编辑内容不能为空");
			else
				listener.onConfirm(dialog, s);
		}
	}
}
