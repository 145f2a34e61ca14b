/*
 * Draws part of a search result's text as a dark slate grey link without underline, and on tap
 * opens the topic details screen for that result. It reads resources and starts the activity
 * through the context of the adapter that built it. The result itself is converted by the details
 * activity before it is passed.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.SearchDiscussList;
import com.talridex.ui.personal.TopicDetailsActivity;

/**
 * Holds the item itself, not a position, so a tap opens the item the span was built for even if
 * the list changes.
 */
class SearchTopicDetailsSpan extends ClickableSpan {

	final SeachTopicAdapter adapter;
	private SearchDiscussList discuss;

	public SearchTopicDetailsSpan(SeachTopicAdapter adapter, SearchDiscussList discuss) {
		this.adapter = adapter;
		this.discuss = discuss;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super runs first so that the colour and underline set after it replace the default link
		// style.
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.DarkSlateGray));// 设置文字颜色
		ds.setUnderlineText(false);// 去掉下划线
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(adapter.context, TopicDetailsActivity.class);
		// The extra keys must match the names the receiving activity reads.
		intent.putExtra("datas",
				TopicDetailsActivity.fromSearchDiscussList(discuss));
		// The author's user info id and the details url go as separate extras, next to the
		// converted result.
		intent.putExtra("userInfoId", discuss.getUserInfoId());
		intent.putExtra("detailsUrl", discuss.getUrl());
		adapter.context.startActivity(intent);
	}

}
