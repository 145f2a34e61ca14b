/*
 * Handles the confirm and cancel buttons of a text input dialog on the group info screen. Empty
 * input gets a toast chosen by type. Any other input shows a submit progress dialog and starts
 * GroupNameUpdateTask on a new thread, passing the text, the original value, the type and the
 * dialog.
 */
package com.talridex.merchant;

import android.app.Dialog;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.InputDialogCallback;

/**
 * 编辑群消息回调
 */
class EditFieldCallback implements InputDialogCallback {
	final MerchantGroupInfoActivity activity;
	/**
	 * 0 selects the group-name messages; any other value selects the group-announcement ones.
	 */
	private final int type;
	private final String originalName;

	EditFieldCallback(MerchantGroupInfoActivity merchantGroupInfoActivity,
			int i, String s) {
		activity = merchantGroupInfoActivity;
		type = i;
		originalName = s;
	}

	@Override
	public void onCancel(Dialog dialog, String text) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(Dialog dialog, String text) {
		if (StringUtil.isEmpty(text)) {
			if (type == 0) {
				DialogUtil.showToast(activity.context, "群名称不能为空");
			} else {
				DialogUtil.showToast(activity.context, "群公告不能为空");
			}
			return;
		}
		activity.progressDialog = DialogUtil.showSubmitDialog(activity.context, activity.progressDialog);
		new Thread(new GroupNameUpdateTask(this, text,
				originalName, type, dialog)).start();
	}
}
