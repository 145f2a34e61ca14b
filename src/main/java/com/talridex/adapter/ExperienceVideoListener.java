/*
 * Plays the video of the experience at the stored position. It picks the player activity by
 * platform level and passes the video URL as the path extra.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.talridex.activity.WebViewVideoActivity;
import com.talridex.entity.ExperienceListData;
import com.talridex.ui.personal.VideoBelowICSActivity;

class ExperienceVideoListener implements View.OnClickListener{
	private final int position;
	final NewFriendInfoExpAdapter adapter;
	
	ExperienceVideoListener(NewFriendInfoExpAdapter adapter,int index) {
		this.adapter = adapter;
		this.position = index;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Devices below API 14 (Ice Cream Sandwich) go to VideoBelowICSActivity, and API 14 and
		// above use WebViewVideoActivity.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			intent = new Intent(adapter.context,
					VideoBelowICSActivity.class);
		} else {
			intent = new Intent(adapter.context,
					WebViewVideoActivity.class);
		}
		// The item is read when the click happens, so the position must still be in range of
		// experienceListDatas.
		intent.putExtra("path", ((ExperienceListData) adapter.experienceListDatas
				.get(position)).getVideoUrl());
		adapter.context.startActivity(intent);
	}
}
