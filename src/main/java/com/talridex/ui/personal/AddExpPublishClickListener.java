/*
 * Publish button listener that hands every tap straight to the activity's publish method; it holds
 * no state besides the activity.
 */
package com.talridex.ui.personal;

import android.view.View;

/**
 * Tapping this view publishes the experience on the activity.
 */
class AddExpPublishClickListener implements View.OnClickListener {

	final AddExpActivity activity;
	
	AddExpPublishClickListener(AddExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.publish();
	}
}
