/*
 * Opens UsefulActivity for one captured experience, passing flag 1 and the experience's id under
 * "experienceId".
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.ExperienceListData;
import com.talridex.ui.personal.UsefulActivity;

class OpenUsefulListener implements View.OnClickListener {

	final HomeExpAdapter adapter;
	private final ExperienceListData experience;

	OpenUsefulListener(HomeExpAdapter adapter, final ExperienceListData experience) {
		this.adapter = adapter;
		this.experience = experience;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, UsefulActivity.class);
		// The flag is fixed at 1 here instead of being taken from the adapter's flag, as the
		// details listeners do.
		intent.putExtra("flag", 1);
		intent.putExtra("experienceId", experience.getExperienceId());
		adapter.context.startActivity(intent);
	}
}
