/*
 * Opens the topic details screen for one search result row. It passes three intent extras: the row
 * converted by TopicDetailsActivity.fromSearchDiscussList, the row's user info id and the row's
 * detail URL.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.ui.personal.TopicDetailsActivity;

class TopicDetailsClickListener implements View.OnClickListener {
	final SeachTopicAdapter adapter;
	private final int position;

	TopicDetailsClickListener(SeachTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent topicDetails = new Intent(adapter.context,
				TopicDetailsActivity.class);
		// The row is read from the adapter's current datas when the click happens, so position
		// must still be in range at that time.
		topicDetails.putExtra("datas", TopicDetailsActivity.fromSearchDiscussList(adapter.datas
				.get(position)));
		topicDetails.putExtra("userInfoId", adapter.datas.get(position)
				.getUserInfoId());
		topicDetails.putExtra("detailsUrl", adapter.datas.get(position).getUrl());
		adapter.context.startActivity(topicDetails);
	}

}
