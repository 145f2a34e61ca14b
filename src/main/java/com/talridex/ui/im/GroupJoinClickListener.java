/*
 * Click listener that asks the scan-info activity to join the group described by its current
 * barcode data.
 */
package com.talridex.ui.im;

import android.view.View;

class GroupJoinClickListener implements View.OnClickListener {
		final GroupScanInfoActivity activity;

		GroupJoinClickListener(final GroupScanInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.joinGroup(activity.barcodeData);
		}
	}
