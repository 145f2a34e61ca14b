/*
 * Updates the comment screen's location label when the location switch changes. Turning it on
 * shows the cached city name in dark slate gray, or a failure text in gray when no city is known.
 * Turning it off restores the prompt text. SubmitCommentTask and SubmitCommentWithImagesTask read
 * the same switch to decide whether to send the city.
 */
package com.talridex.ui.personal;

import android.widget.CompoundButton;

import com.talridex.entity.MyLocation;
import com.talridex.util.StringUtil;
import com.talridex.activity.R;

class LocationCheckListener implements CompoundButton.OnCheckedChangeListener {


	final CommentActivity activity;
	
	LocationCheckListener(CommentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			if(StringUtil.isEmpty(MyLocation.getInstance().getCityName())){
				activity.locationText.setText("获取失败");
				activity.locationText.setTextColor(activity.getResources().getColor(R.color.gray));
			}else{
				activity.locationText.setText(MyLocation.getInstance().getCityName());
				activity.locationText.setTextColor(activity.getResources().getColor(R.color.DarkSlateGray));
			}
		}else{
			activity.locationText.setText("显示位置");
			activity.locationText.setTextColor(activity.getResources().getColor(R.color.DarkSlateGray));
		}
	}

}
