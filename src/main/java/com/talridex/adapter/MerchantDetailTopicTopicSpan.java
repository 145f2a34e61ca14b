/*
 * Makes a topic title inside text a clickable span, drawn in the title color with no bold and no
 * underline. A tap opens TopicHomeActivity with the title in the topicTitle extra.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.ui.home.TopicHomeActivity;

/**
 * 点击话题
 */
class MerchantDetailTopicTopicSpan extends ClickableSpan {

	final MerchantDetailTopicAdapter adapter;
	private String topicTitle;

	public MerchantDetailTopicTopicSpan(MerchantDetailTopicAdapter adapter, String topicTitle) {
		super();
		this.adapter = adapter;
		this.topicTitle = topicTitle;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.title_bg));
		// Unlike the comment span, this span also clears fake bold.
		ds.setFakeBoldText(false);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, TopicHomeActivity.class);
		intent.putExtra("topicTitle", topicTitle);
		adapter.context.startActivity(intent);
	}
}
