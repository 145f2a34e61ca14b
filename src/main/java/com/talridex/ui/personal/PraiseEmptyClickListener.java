/*
 * Retries the praise list from its empty view, but only when the empty text equals the common
 * no-data string.
 */
package com.talridex.ui.personal;

import android.view.View;

class PraiseEmptyClickListener implements View.OnClickListener {

	final PraiseActivity activity;
	
	PraiseEmptyClickListener(PraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// While the empty view shows any other text, taps do nothing.
		if (activity.context.getString(com.talridex.activity.R.string.common_nodata).equals(
				activity.emptyText.getText().toString())) {
			activity.emptyLayout.setVisibility(View.GONE);
			activity.listView.refreshInBackground();
		}
	}
}
