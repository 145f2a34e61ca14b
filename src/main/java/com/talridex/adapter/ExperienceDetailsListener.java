/*
 * Opens ExperienceDetailsActivity for the experience at the stored position and passes the item,
 * the adapter's flag and the item's URL as extras.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.ExperienceListData;
import com.talridex.ui.personal.ExperienceDetailsActivity;

import java.io.Serializable;

class ExperienceDetailsListener implements View.OnClickListener {
	private final int position;
	final NewFriendInfoExpAdapter adapter;
	
	ExperienceDetailsListener(NewFriendInfoExpAdapter adapter,int index) {
		this.adapter = adapter;
		this.position = index;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				ExperienceDetailsActivity.class);
		// The item is looked up when the click happens, so the position must still be in range of
		// adapter.experienceListDatas, or get throws IndexOutOfBoundsException.
		intent.putExtra("data", (Serializable) adapter.experienceListDatas.get(position));
		intent.putExtra("flag", adapter.flag);
		// The same element is fetched again and cast to ExperienceListData to read its URL.
		intent.putExtra("detailsUrl", ((ExperienceListData)adapter.experienceListDatas.get(position)).getUrl());
		adapter.context.startActivity(intent);
	}
}
