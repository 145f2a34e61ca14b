/*
 * Opens LocalBmapActivity for one experience, passing its longitude, latitude, head image, user
 * name and address as intent extras.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.ExperienceListData;
import com.talridex.ui.nearby.LocalBmapActivity;

class OpenMapListener implements View.OnClickListener {

	final HomeExpAdapter adapter;
	private final ExperienceListData experience;

	/**
	 * The experience object is captured here rather than a position, so the extras come from this
	 * object even if the adapter's list changes before the tap.
	 */
	OpenMapListener(HomeExpAdapter adapter, final ExperienceListData experience) {
		this.adapter = adapter;
		this.experience = experience;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, LocalBmapActivity.class);
		intent.putExtra("longitude", experience.getLongitude());
		intent.putExtra("latitude", experience.getLatitude());
		intent.putExtra("imgUrl", experience.getHeadImage());
		intent.putExtra("name", experience.getUserName());
		intent.putExtra("address", experience.getAddress());
		adapter.context.startActivity(intent);
	}
}
