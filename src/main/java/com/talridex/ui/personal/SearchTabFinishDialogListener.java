/*
 * Dialog button that dismisses the dialog, starts MainActivity and finishes the tag screen.
 * Because the screen finishes, back from main does not return to it.
 */
package com.talridex.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;

import com.talridex.activity.MainActivity;

class SearchTabFinishDialogListener implements
		DialogInterface.OnClickListener {
	final SearchTabInfoActivity activity;

	SearchTabFinishDialogListener(SearchTabInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		Intent intent = new Intent(activity,
				MainActivity.class);
		activity.startActivity(intent);

		activity.finish();
	}
}
