/*
 * Click listener that opens the topic detail screen for the discussion at the stored position. It
 * passes the result of TopicDetailsActivity.fromMyDiscussData as "datas", plus the item's user id
 * and URL.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.ui.personal.TopicDetailsActivity;

class MerchantDetailTopicDetailClickListener implements View.OnClickListener {
	final MerchantDetailTopicAdapter adapter;

	MerchantDetailTopicDetailClickListener(
			MerchantDetailTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	private final int position;

	@Override
	public void onClick(View v) {
		// Each extra reads diacussListDatas at click time, so the position must still be a valid
		// index when the row is tapped.
		Intent intent = new Intent(adapter.context, TopicDetailsActivity.class);
		intent.putExtra(
				"datas",
				TopicDetailsActivity.fromMyDiscussData(
						adapter.diacussListDatas.get(position),
						1));
		intent.putExtra("userInfoId",
				adapter.diacussListDatas.get(position).getUserInfoId());
		intent.putExtra("detailsUrl",
				adapter.diacussListDatas.get(position).getUrl());
		adapter.context.startActivity(intent);
	}

}
