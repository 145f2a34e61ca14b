/*
 * The add cell first serves as an exit from delete mode; only when delete mode is off does it
 * start AddGroupMemTask on a new thread.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class GroupUserAddClickListener implements OnClickListener {
	final GroupUserAdapter adapter;

	GroupUserAddClickListener(GroupUserAdapter adapter) {
		this.adapter = adapter;
	}


	public void onClick(View v) {

		if (adapter.isShowDel) {
			adapter.isShowDel = false;
			adapter.notifyDataSetChanged();
		} else {
			new Thread(new AddGroupMemTask(this)).start();
		}
	}

}
