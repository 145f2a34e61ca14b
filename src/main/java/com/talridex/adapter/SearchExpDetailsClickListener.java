/*
 * Opens ExperienceDetailsActivity for one search result. It looks up the entry in adapter.datas by
 * position when tapped and sends it along with the adapter's flag and the entry's URL.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.ui.personal.ExperienceDetailsActivity;

import java.io.Serializable;

/**
 * Opens the details screen for a row.
 */
class SearchExpDetailsClickListener implements View.OnClickListener {
	final SeachExpAdapter adapter;
	private final int position;

	SearchExpDetailsClickListener(SeachExpAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The position is read against the adapter's current list at click time, so it must still
		// be in range then.
		Intent experienceDetails = new Intent(adapter.context,
				ExperienceDetailsActivity.class);
		// The entry must be Serializable for the cast to succeed.
		experienceDetails.putExtra("data",
				(Serializable) adapter.datas.get(position));
		experienceDetails.putExtra("flag", adapter.flag);
		// Reads the same index again, so the URL comes from the same entry as the data extra as
		// long as the list does not change between the two reads.
		experienceDetails.putExtra("detailsUrl", adapter.datas
				.get(position).getUrl());
		adapter.context.startActivity(experienceDetails);
	}

}
