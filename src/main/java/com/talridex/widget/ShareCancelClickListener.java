/*
 * Makes the cancel button close the share panel through ShareDialog.dismissAndSubmit.
 */
package com.talridex.widget;

import android.view.View;

class ShareCancelClickListener implements View.OnClickListener {
	private final ShareDialog owner;

	ShareCancelClickListener(ShareDialog shareDialog) {
		this.owner = shareDialog;
	}

	@Override
	public void onClick(View v) {
		owner.dismissAndSubmit();
	}

}
