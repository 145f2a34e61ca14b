/*
 * Clickable span that draws a discussion link in yellow with no underline and, when tapped, opens
 * TopicDetailsActivity for the discussion it was built with.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnMyDiscussData.DiscussListData;
import com.talridex.ui.personal.TopicDetailsActivity;

class TopicDetailsSpan extends ClickableSpan{
	/**
	 * The discussion is captured at construction, so the span keeps pointing at it even if the
	 * adapter's list changes.
	 */
	private DiscussListData discussData;
	final MerchantTopicAdapter adapter;
	
	public TopicDetailsSpan(MerchantTopicAdapter adapter,DiscussListData discussData) {
		this.adapter = adapter;
		this.discussData = discussData;
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// super applies the default link styling first, and the colour and underline settings
		// after it override that styling.
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.yellow_ffb156));
		ds.setUnderlineText(false);
	}
	
	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(adapter.context, TopicDetailsActivity.class);
		// The discussion is converted by TopicDetailsActivity.fromMyDiscussData with 1 as the
		// second argument, and its user info id and URL are sent alongside it.
		intent.putExtra("datas", TopicDetailsActivity.fromMyDiscussData(discussData, 1));
		intent.putExtra("userInfoId",  discussData.getUserInfoId());
		intent.putExtra("detailsUrl", discussData.getUrl());
		adapter.context.startActivity(intent);
	}
}
