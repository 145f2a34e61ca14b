/*
 * Opens the detail screen for a tapped shared item. The activity is chosen by the item's type, and
 * the item's id, publisher id and detail URL go along as extras.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.ui.personal.ExperienceDetailsActivity;
import com.talridex.ui.personal.TopicDetailsActivity;

class ShareListItemClickListener implements View.OnClickListener {

	final ShareListAdapter adapter;
	private final int position;

	ShareListItemClickListener(ShareListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The type is read from adapter.datas when the click happens, so the position must still
		// be valid in the current list.
		int type = adapter.datas.get(position).getType();
		// Type 1 opens the experience screen with flag 1. Types 6 and 3 open the topic screen,
		// which also receives the type. Any other type does nothing.
		if (type == 1) { // 跳转到经验详情
			Intent intent = new Intent(adapter.context, ExperienceDetailsActivity.class);
			intent.putExtra("flag", 1);
			intent.putExtra("experienceId",
					adapter.datas.get(position).getTypeId());
			intent.putExtra("publisherUserInfoId",
					adapter.datas.get(position).getTypeUserInfoId());
			intent.putExtra("detailsUrl", adapter.datas.get(position).getTypeUrl());
			adapter.context.startActivity(intent);
		} else if (type == 6
				|| type == 3) { // 跳转到专题详情
			Intent intent = new Intent(adapter.context, TopicDetailsActivity.class);
			intent.putExtra("topicId", adapter.datas.get(position).getTypeId());
			intent.putExtra("type", type);
			intent.putExtra("detailsUrl", adapter.datas.get(position).getTypeUrl());
			intent.putExtra("publisherUserInfoId",
					adapter.datas.get(position).getTypeUserInfoId());
			adapter.context.startActivity(intent);
		}
	}

}
