/*
 * Dialog button that only dismisses the dialog and leaves the tag screen open.
 */
package com.talridex.ui.personal;

import android.content.DialogInterface;

class SearchTabDismissListener implements
		DialogInterface.OnClickListener {
	final SearchTabInfoActivity activity;

	SearchTabDismissListener(SearchTabInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
