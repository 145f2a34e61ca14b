/*
 * Back button listener for the comment screen. It hides the soft keyboard first, using the
 * activity's context field, and then calls onBackPressed.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.util.CommonUtils;

/**
 * Hides the soft keyboard before leaving, so it does not linger over the previous screen.
 */
class CommentBackClickListener implements View.OnClickListener {

	final CommentActivity activity;

	CommentBackClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.setSoftKeyboardVisible(
				activity.context, false);
		activity.onBackPressed();
	}
}
