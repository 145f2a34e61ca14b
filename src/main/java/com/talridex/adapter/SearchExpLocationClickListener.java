/*
 * Opens LocalBmapActivity for one experience. It passes the location's coordinates, the poster's
 * head image, the user name and the address as extras.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.ExperienceListData;
import com.talridex.ui.nearby.LocalBmapActivity;

/**
 * Opens the map screen for one experience's location.
 */
class SearchExpLocationClickListener implements View.OnClickListener {
	final SeachExpAdapter adapter;
	private final ExperienceListData experience;

	SearchExpLocationClickListener(SeachExpAdapter adapter, ExperienceListData experience) {
		this.adapter = adapter;
		this.experience = experience;
	}

	@Override
	public void onClick(View v) {

		// Extras come from the captured entry, not a list lookup, so they reflect the data as it
		// was when bound.
		Intent mapIntent = new Intent(adapter.context,
				LocalBmapActivity.class);
		// Longitude and latitude are sent as separate extras under these keys, so
		// LocalBmapActivity has to read the same names.
		mapIntent.putExtra("longitude", experience.getLongitude());
		mapIntent.putExtra("latitude", experience.getLatitude());
		mapIntent.putExtra("imgUrl", experience.getHeadImage());
		mapIntent.putExtra("name", experience.getUserName());
		mapIntent.putExtra("address", experience.getAddress());
		adapter.context.startActivity(mapIntent);
	}
}
