/*
 * Sends the title back click through onBackPressed, the same path as the system back key.
 */
package com.talridex.ui.personal;

import android.view.View;

class SaveSignatureBackListener implements View.OnClickListener {

	final SaveSignatureActivity activity;

	SaveSignatureBackListener(SaveSignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
