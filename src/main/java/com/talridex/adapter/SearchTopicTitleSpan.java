/*
 * A ClickableSpan that the search topic adapter builds for each title. It takes its colour from
 * the adapter context's resources and starts the topic home activity from that same context.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.ui.home.TopicHomeActivity;

/**
 * Link span for a topic title; a tap opens the topic home screen, keyed by the title text.
 */
class SearchTopicTitleSpan extends ClickableSpan {

	final SeachTopicAdapter adapter;
	/**
	 * Kept as the exact title text, because it is the only key the topic home screen receives.
	 */
	private String topicTitle;

	public SearchTopicTitleSpan(SeachTopicAdapter adapter, String topicTitle) {
		this.adapter = adapter;
		this.topicTitle = topicTitle;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super runs first; the colour, bold and underline settings after it override the default
		// link style.
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.dark_blue));// 设置文字颜色
		ds.setFakeBoldText(false);// 去掉加粗
		ds.setUnderlineText(false);// 去掉下划线
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(adapter.context, TopicHomeActivity.class);
		// The extra name must match what TopicHomeActivity reads; a mismatch opens the screen with
		// no title.
		intent.putExtra("topicTitle", topicTitle);
		adapter.context.startActivity(intent);
	}
}
