/*
 * Opens UsefulActivity for one experience and passes its experience id with a fixed flag of 1.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.ExperienceListData;
import com.talridex.ui.personal.UsefulActivity;

class UsefulClickListener implements View.OnClickListener {
	/**
	 * The item is fixed at construction, so the click always refers to the row's own item and not
	 * to a list position.
	 */
	private final ExperienceListData data;
	final NewFriendInfoExpAdapter adapter;
	
	UsefulClickListener(NewFriendInfoExpAdapter adapter,ExperienceListData data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UsefulActivity.class);
		// The flag is always 1 here, whatever the adapter's own flag field holds, unlike the
		// detail listeners, which pass adapter.flag.
		intent.putExtra("flag", 1);
		intent.putExtra("experienceId", data.getExperienceId());
		adapter.context.startActivity(intent);
	}
}
