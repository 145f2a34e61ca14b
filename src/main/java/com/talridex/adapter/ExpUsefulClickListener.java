/*
 * Opens UsefulActivity for one experience, passing flag 1 and the experience id taken from the
 * ExperienceListData captured at construction.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.entity.ExperienceListData;
import com.talridex.ui.personal.UsefulActivity;

/**
 * Holds the row's data object rather than a position, so the id comes from that object even if the
 * adapter's list is reordered later.
 */
class ExpUsefulClickListener implements OnClickListener {
    final ExpListAdapter adapter;
	private final ExperienceListData data;

	ExpUsefulClickListener(ExpListAdapter expClass, ExperienceListData data) {
		this.adapter = expClass;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UsefulActivity.class);
		intent.putExtra("flag", 1);
		intent.putExtra("experienceId", data.getExperienceId());
		adapter.context.startActivity(intent);
	}
}
