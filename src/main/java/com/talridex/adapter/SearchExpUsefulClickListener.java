/*
 * Opens UsefulActivity for one experience. It uses the entry captured at bind time, so the id it
 * sends does not depend on where the row sits when tapped.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.ExperienceListData;
import com.talridex.ui.personal.UsefulActivity;

/**
 * Opens the list of users who marked an experience useful.
 */
class SearchExpUsefulClickListener implements View.OnClickListener {
	final SeachExpAdapter adapter;
	private final ExperienceListData experience;

	SearchExpUsefulClickListener(SeachExpAdapter adapter, ExperienceListData experience) {
		this.adapter = adapter;
		this.experience = experience;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UsefulActivity.class);
		// Flag 1 selects the experience variant; the topic listener passes 2 with "topicId".
		intent.putExtra("flag", 1);
		// experienceId is the key that goes with flag 1, so the receiving screen must read it
		// under this name.
		intent.putExtra("experienceId", experience.getExperienceId());
		adapter.context.startActivity(intent);
	}
}
