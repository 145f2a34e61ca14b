/*
 * Opens the comment editor for this experience with type 1 and the experience id, and waits for
 * its result. The request code is currentPage, which is set to 1 just before the call.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.view.View;

class OpenCommentClickListener implements View.OnClickListener {

	final CommentListActivity activity;

	OpenCommentClickListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context,
				CommentActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("typeId", activity.experience.getExperienceId());
		activity.currentPage = 1;
		activity.startActivityForResult(intent, activity.currentPage);
	}
}
