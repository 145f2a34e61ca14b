/*
 * Forwards a view click to the scan-info activity's back-press handling, so the view behaves like
 * the back key.
 */
package com.talridex.ui.im;

import android.view.View;

class GroupScanBackListener implements View.OnClickListener {
	final GroupScanInfoActivity activity;

	GroupScanBackListener(final GroupScanInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		activity.onBackPressed();
	}
}
