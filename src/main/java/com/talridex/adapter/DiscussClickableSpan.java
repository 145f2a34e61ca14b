/*
 * Clickable text span for one discussion entry; it draws in the theme colour without underline
 * and, when tapped, opens TopicDetailsActivity for the DiscussList captured at construction.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.DiscussList;
import com.talridex.ui.personal.TopicDetailsActivity;

class DiscussClickableSpan extends ClickableSpan {
	final HomeBbsAdapter adapter;
	private DiscussList discuss;

	public DiscussClickableSpan(HomeBbsAdapter adapter, DiscussList discuss) {
		super();
		this.adapter = adapter;
		this.discuss = discuss;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The base class applies the default link styling first, and the colour and underline set
		// after it override that.
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.theme_normal));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// Sends the same three extras as TopicDetailClickListener, but from the held object
		// instead of a list lookup, so it does not depend on a row position.
		Intent intent = new Intent(adapter.context,
				TopicDetailsActivity.class);
		intent.putExtra("datas",
				TopicDetailsActivity.fromDiscussList(discuss));
		intent.putExtra("userInfoId", discuss.getUserInfoId());
		intent.putExtra("detailsUrl",
				discuss.getUrl());
		adapter.context.startActivity(intent);
	}
}
