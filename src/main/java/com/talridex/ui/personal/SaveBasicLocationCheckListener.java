/*
 * Updates the location label when the show-location toggle changes. When checked, it shows the
 * city from the MyLocation singleton in dark slate gray, or a failure label in gray if the city is
 * empty. When unchecked, it restores the default prompt in dark slate gray.
 */
package com.talridex.ui.personal;

import android.widget.CompoundButton;

import com.talridex.entity.MyLocation;
import com.talridex.util.StringUtil;
import com.talridex.activity.R;

class SaveBasicLocationCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SaveBasicActivity activity;

	SaveBasicLocationCheckListener(SaveBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// The city is read once at toggle time and no lookup starts here, so an empty name
			// just shows the failure label.
			if (StringUtil.isEmpty(MyLocation.getInstance().getCityName())) {
				activity.locationText.setText("获取失败");
				activity.locationText.setTextColor(activity.getResources()
						.getColor(R.color.gray));
			} else {
				activity.locationText.setText(MyLocation.getInstance()
						.getCityName());
				activity.locationText.setTextColor(activity.getResources()
						.getColor(R.color.DarkSlateGray));
			}
		} else {
			activity.locationText.setText("显示位置");
			activity.locationText.setTextColor(activity.getResources().getColor(
					R.color.DarkSlateGray));
		}
	}
}
