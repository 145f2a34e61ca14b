/*
 * Closes the related-experience screen when the bound view is clicked.
 */
package com.talridex.ui.personal;

import android.view.View;

class RelatedExpFinishClickListener implements View.OnClickListener {

	final RelatedExpActivity activity;
	
	RelatedExpFinishClickListener(RelatedExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
