/*
 * Handles confirm and cancel from a text input dialog that edits a group. Non-empty text shows a
 * submit progress dialog and starts a GroupRenameTask on a new thread. Empty text only shows a
 * toast: in mode 0 it says the group name must not be empty, and in any other mode it says the
 * announcement must not be empty.
 */
package com.talridex.ui.im;

import android.app.Dialog;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.InputDialogCallback;

class GroupEditCallback implements InputDialogCallback {
		final GroupInfoActivity activity;
		private final int mode;
		private final String originalName;

		GroupEditCallback(final GroupInfoActivity activity, int mode, String originalName) {
			this.activity = activity;
			this.mode = mode;
			this.originalName = originalName;
		}

		@Override
		public void onConfirm(final Dialog dialog, String text) {
			if (!StringUtil.isEmpty(text)) {
				activity.progressDialog = DialogUtil.showSubmitDialog(activity.context, activity.progressDialog);
				// The original text is passed along so the task can skip the update when nothing
				// changed, and the input dialog stays open until the task decides to dismiss it.
				new Thread(new GroupRenameTask(this, text, originalName, mode, dialog)).start();
			}
			else {
				if (0 == mode) {
					DialogUtil.showToast(activity.context, "群名称不能为空");
				}
				else {
					DialogUtil.showToast(activity.context, "群公告不能为空");
				}
			}
		}

		@Override
		public void onCancel(Dialog dialog, String text) {
			// Cancelling discards the typed text.
			dialog.dismiss();
		}
	}
