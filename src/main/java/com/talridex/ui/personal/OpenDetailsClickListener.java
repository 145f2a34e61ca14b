/*
 * Opens ExperienceDetailsActivity for the list's experience, passing the experience object, flag 1
 * and its URL as extras. It is started from the activity context without waiting for a result.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.view.View;

class OpenDetailsClickListener implements View.OnClickListener {

	final CommentListActivity activity;

	OpenDetailsClickListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context,
				ExperienceDetailsActivity.class);
		intent.putExtra("data", activity.experience);
		intent.putExtra("flag", 1);
		intent.putExtra("detailsUrl", activity.experience
				.getUrl());
		activity.context.startActivity(intent);
	}
}
