/*
 * Opens the LocalBmapActivity map screen for one experience and passes its coordinates, head
 * image, user name and address as intent extras.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.ExperienceListData;
import com.talridex.ui.nearby.LocalBmapActivity;

class ExperienceLocationListener implements View.OnClickListener {
	/**
	 * The experience is fixed at construction, so the map always shows the item this listener was
	 * created for.
	 */
	private final ExperienceListData data;
	final NewFriendInfoExpAdapter adapter;
	
	ExperienceLocationListener(NewFriendInfoExpAdapter adapter,ExperienceListData data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, LocalBmapActivity.class);
		// The keys longitude, latitude, imgUrl, name and address must match the ones
		// LocalBmapActivity reads.
		intent.putExtra("longitude", data.getLongitude());
		intent.putExtra("latitude", data.getLatitude());
		intent.putExtra("imgUrl", data.getHeadImage());
		intent.putExtra("name", data.getUserName());
		intent.putExtra("address", data.getAddress());
		adapter.context.startActivity(intent);
	}
}
