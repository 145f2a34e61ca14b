/*
 * Click listener that opens the praise screen with flag 2 and, as topicId, the discussion id of
 * the item fixed at construction.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.WkReturnMyDiscussData;
import com.talridex.ui.personal.PraiseActivity;

class MerchantDetailTopicPraiseClickListener implements View.OnClickListener {
	final MerchantDetailTopicAdapter adapter;

	MerchantDetailTopicPraiseClickListener(
			MerchantDetailTopicAdapter adapter, WkReturnMyDiscussData.DiscussListData data) {
		this.adapter = adapter;
		this.data = data;
	}

	/**
	 * Holding the item rather than an index keeps the topic the same even if the adapter's list
	 * changes before the tap.
	 */
	private final WkReturnMyDiscussData.DiscussListData data;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, PraiseActivity.class);
		intent.putExtra("flag", 2);
		intent.putExtra("topicId", data.getDiscussId());
		adapter.context.startActivity(intent);
	}

}
