package com.talridex.ui.personal;

import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnConfirmListener;

/**
 * Shows the "正在提交" progress dialog and then runs deleteRunnable on a new thread.
 */
class SubmitProgressCallback implements OnConfirmListener {

	final CollectListActivity activity;

	SubmitProgressCallback(CollectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.progressDialog = DialogUtil.showProgressDialog(activity,
				activity.progressDialog, "正在提交");
		// The handler dismisses this dialog when the task posts its result.
		new Thread(activity.deleteRunnable).start();
	}
}
