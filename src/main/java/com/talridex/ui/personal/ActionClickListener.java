/*
 * Forwards each click on the view it is attached to into the comment activity's submitComment
 * method.
 */
package com.talridex.ui.personal;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final CommentActivity activity;

	ActionClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitComment();
	}

}
