/*
 * Closes the search activity by calling finish when its view is clicked.
 */
package com.talridex.ui.seach;

import android.view.View;

class FinishClickListener implements View.OnClickListener{

	/**final参数被引用*/
	final SeachActivity activity;
	
	FinishClickListener(SeachActivity seachActivity) {
		this.activity = seachActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
