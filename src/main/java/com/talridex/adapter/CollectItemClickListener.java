/*
 * Opens the detail screen for a tapped saved item, reading the item from adapter.collects by its
 * position at click time. Types 3 and 6 open TopicDetailsActivity, keyed by topicId and type.
 * Every other type opens ExperienceDetailsActivity, with the type as flag and the id as
 * experienceId. Both branches pass the details URL and the publisher user id.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.ui.personal.ExperienceDetailsActivity;
import com.talridex.ui.personal.TopicDetailsActivity;

class CollectItemClickListener implements View.OnClickListener {
	final CollectAdapter adapter;
	private final int position;
	
	CollectItemClickListener(CollectAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// The item is fetched when the click happens, so if the list changed after binding, this
		// reads whatever item now sits at this position.
		if (adapter.collects.get(position).getType() != 6
				&& adapter.collects.get(position).getType() != 3) {
				Intent intent = new Intent(adapter.context,
						ExperienceDetailsActivity.class);
				intent.putExtra("flag", adapter.collects.get(position)
								.getType());
				intent.putExtra("experienceId", adapter.collects
								.get(position).getTypeId());
				intent.putExtra("publisherUserInfoId", adapter.collects
						.get(position).getTypeUserInfoID());
				intent.putExtra("detailsUrl",
						adapter.collects.get(position).getTypeUrl());
				adapter.context.startActivity(intent);
		}else {
			Intent intent = new Intent(adapter.context,
					TopicDetailsActivity.class);
			intent.putExtra("topicId",	adapter.collects.get(position)
							.getTypeId());
			intent.putExtra("type", adapter.collects
							.get(position).getType());
			intent.putExtra("detailsUrl",
					adapter.collects.get(position).getTypeUrl());
			intent.putExtra("publisherUserInfoId", adapter.collects
					.get(position).getTypeUserInfoID());
			adapter.context.startActivity(intent);
		}
	}
}
