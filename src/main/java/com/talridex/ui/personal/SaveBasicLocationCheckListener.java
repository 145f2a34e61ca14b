package com.talridex.ui.personal;

import android.widget.CompoundButton;

import com.talridex.entity.MyLocation;
import com.talridex.util.StringUtil;

/**
 * Shows the cached city when the box is checked, or a failure message if no city has been got yet.
 */
class SaveBasicLocationCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SaveBasicActivity activity;

	SaveBasicLocationCheckListener(SaveBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (StringUtil.isEmpty(MyLocation.getInstance().getCityName())) {
				activity.locationText.setText("获取失败");
				activity.locationText.setTextColor(activity.getResources()
						.getColor(2131165199));
			} else {
				activity.locationText.setText(MyLocation.getInstance()
						.getCityName());
				activity.locationText.setTextColor(activity.getResources()
						.getColor(2131165231));
			}
		} else {
			activity.locationText.setText("显示位置");
			activity.locationText.setTextColor(activity.getResources().getColor(
					2131165231));
		}
	}
}
