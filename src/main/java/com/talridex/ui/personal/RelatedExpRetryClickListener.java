/*
 * Retries loading from the empty view only when it shows the no-data string. It hides that view
 * and starts a background refresh.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.widget.CustomListView;

class RelatedExpRetryClickListener implements View.OnClickListener {

	final RelatedExpActivity activity;
	
	RelatedExpRetryClickListener(RelatedExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.context.getString(com.talridex.activity.R.string.common_nodata).equals(
				activity.emptyText.getText().toString())) {
			// The refresh needs listView to be a CustomListView at runtime.
			activity.emptyLayout.setVisibility(View.GONE);
			((CustomListView) activity.listView).refreshInBackground();
		}
	}
}
