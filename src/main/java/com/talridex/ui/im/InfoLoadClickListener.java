/*
 * Click handler that loads the profile on first use: with no userInfo yet it shows the loading
 * dialog and runs the activity's loadRunnable on a new thread, otherwise it calls
 * handleMoreAction.
 */
package com.talridex.ui.im;

import android.view.View;

import com.talridex.widget.DialogUtil;

class InfoLoadClickListener implements View.OnClickListener {

	final NewFriendInfoActivity activity;

	InfoLoadClickListener(NewFriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.userInfo == null) {
			this.activity.progressDialog = DialogUtil.showLoading(this.activity.context, this.activity.progressDialog);
			new Thread(this.activity.loadRunnable).start();
		} else {
			this.activity.handleMoreAction();
		}

	}

}
