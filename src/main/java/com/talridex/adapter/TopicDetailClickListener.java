/*
 * Opens TopicDetailsActivity for the discussion at the captured position, passing the converted
 * entry, its userInfoId and its detail URL.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.ui.personal.TopicDetailsActivity;

class TopicDetailClickListener implements OnClickListener {
	final HomeBbsAdapter adapter;
	private final int position;

	TopicDetailClickListener(HomeBbsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				TopicDetailsActivity.class);
		// The list is read three times at tap time, so the position must still point at the
		// intended entry; if the list has changed since binding, the extras follow the current
		// list.
		intent.putExtra("datas",
				TopicDetailsActivity
						.fromDiscussList(adapter.diacussListDatas
								.get(position)));
		intent.putExtra(
				"userInfoId",
				adapter.diacussListDatas.get(position)
						.getUserInfoId());
		intent.putExtra("detailsUrl",
				adapter.diacussListDatas.get(position)
						.getUrl());
		adapter.context.startActivity(intent);
	}
}
