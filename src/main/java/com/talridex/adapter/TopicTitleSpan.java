/*
 * Clickable span for a topic title that draws it in blue, not bold and not underlined, and opens
 * TopicHomeActivity with that title when tapped.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.ui.home.TopicHomeActivity;

class TopicTitleSpan extends ClickableSpan{
	final MerchantTopicAdapter adapter;
	private String title;
	public TopicTitleSpan(MerchantTopicAdapter adapter,String title) {
		this.adapter  = adapter;
		this.title = title;
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(
				R.color.blue_4185cc));
		// Fake bold is cleared explicitly, so the title draws at normal weight even if the paint
		// had it switched on.
		ds.setFakeBoldText(false);
		ds.setUnderlineText(false);
	}
	
	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(adapter.context, TopicHomeActivity.class);
		// The title is passed under the key topicTitle, which TopicHomeActivity must read.
		intent.putExtra("topicTitle", title);
		adapter.context.startActivity(intent);
	}
}
