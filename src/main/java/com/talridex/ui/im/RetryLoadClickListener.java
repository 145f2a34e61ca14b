/*
 * Retry button that always shows the loading dialog and reruns the activity's loadRunnable on a
 * new thread, whether or not data is already loaded.
 */
package com.talridex.ui.im;

import android.view.View;

import com.talridex.widget.DialogUtil;

class RetryLoadClickListener implements View.OnClickListener {

	final NewFriendInfoActivity activity;

	RetryLoadClickListener(NewFriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.progressDialog = DialogUtil.showLoading(this.activity.context, this.activity.progressDialog);
		new Thread(this.activity.loadRunnable).start();
	}

}
