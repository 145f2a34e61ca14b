/*
 * Handles the back button by userTypeFlag. Flag 0 with pageType 2 resets the static type choice
 * before finishing; flag 0 otherwise uses onBackPressed. Flag 1 finishes, and any other flag does
 * nothing.
 */
package com.talridex.ui.personal;

import android.view.View;

class SaveBasicBackClickListener implements View.OnClickListener {

	final SaveBasicActivity activity;
	
	SaveBasicBackClickListener(SaveBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.userTypeFlag == 0)
		{
			if (activity.pageType == 2) {
				// typeId and typeName are static, so this reset is seen by the next instance too.
				SaveBasicActivity.typeId = 0;
				SaveBasicActivity.typeName = "选择";
				activity.finish();
			} else {
				activity.onBackPressed();
			}
		} else if (activity.userTypeFlag == 1)
		{
			activity.finish();
		}
	}
}
