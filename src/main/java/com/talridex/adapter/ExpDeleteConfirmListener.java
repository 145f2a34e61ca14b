/*
 * A menu-dialog button that asks the adapter to show its delete dialog for the stored row
 * position, then dismisses the menu dialog it was given.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @ClassName ExpDeleteConfirmListener
 * @Description 点击菜单条目
 */
class ExpDeleteConfirmListener implements OnClickListener {
    final ExpListAdapter adapter;
	private final int position;
	private final Dialog dialog;

	ExpDeleteConfirmListener(ExpListAdapter expClass, int position, Dialog dialog) {
		this.adapter = expClass;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		adapter.showDeleteDialog(position);
		dialog.dismiss();
	}
}
