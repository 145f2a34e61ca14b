/*
 * Dialog button listener that closes its dialog, whichever button was pressed.
 */
package com.talridex.ui.im;

import android.content.DialogInterface;

class  DismissListener implements DialogInterface.OnClickListener {
		final GroupInfoActivity activity;

		DismissListener(final GroupInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
