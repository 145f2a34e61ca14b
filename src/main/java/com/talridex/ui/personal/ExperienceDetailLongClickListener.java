/*
 * Long-click listener that starts text selection on the detail WebView and returns false, leaving
 * the long click unconsumed for other handling.
 */
package com.talridex.ui.personal;

import android.view.View;

class ExperienceDetailLongClickListener implements View.OnLongClickListener {
	
	final ExperienceDetailsActivity activity;

	ExperienceDetailLongClickListener(ExperienceDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.startTextSelection(activity.webView);
		return false;
	}

}
