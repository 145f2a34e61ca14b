/*
 * Button listener on the experience list that opens AddExpActivity, passing the list's listType as
 * the flag extra and a fixed type of 1.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.view.View;

class AddExpClickListener implements View.OnClickListener {

	final ExpListActivity activity;
	
	AddExpClickListener(ExpListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AddExpActivity.class);
		intent.putExtra("flag", activity.listType);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}

}
