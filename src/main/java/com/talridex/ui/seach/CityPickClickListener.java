/*
 * Opens the city picker screen when its view is clicked, passing type 0 and the activity's current
 * areaId under the key "cityId".
 */
package com.talridex.ui.seach;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.ABCCitysActivity;

class CityPickClickListener implements View.OnClickListener{

	/**final一个参数被引用*/
	final SeachActivity activity;
	
	CityPickClickListener(SeachActivity seachActivity) {
		this.activity = seachActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, ABCCitysActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("cityId", activity.areaId);
		activity.startActivity(intent);
	}

}
