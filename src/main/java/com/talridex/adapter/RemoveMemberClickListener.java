/*
 * Shows a progress dialog and keeps it on the adapter so it can be dismissed later, then starts
 * RemoveMemberTask on a new thread for the member captured at construction.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.entity.IMGroupUser;
import com.talridex.widget.DialogUtil;

class RemoveMemberClickListener implements OnClickListener {
	final GroupUserAdapter adapter;
	private final IMGroupUser user;

	RemoveMemberClickListener(GroupUserAdapter adapter,
			IMGroupUser user) {
		this.adapter = adapter;
		this.user = user;
	}


	public void onClick(View v) {
		adapter.dialog = DialogUtil.showProgressDialog(
				adapter.context,
				adapter.dialog, "正在移除成员...");
		new Thread(new RemoveMemberTask(this, user))
				.start();

	}

}
