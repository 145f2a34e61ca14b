/*
 * Clickable text span that draws in yellow with no underline and, when tapped, opens
 * ExperienceDetailsActivity for the experience it was built with.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.ExperienceListData;
import com.talridex.ui.personal.ExperienceDetailsActivity;

class ExperienceDetailsSpan extends ClickableSpan{
	/**
	 * The item is captured at construction, so a tap opens this item even if the adapter's list
	 * has changed since.
	 */
	private ExperienceListData data;
	final NewFriendInfoExpAdapter adapter;
	
	public ExperienceDetailsSpan(NewFriendInfoExpAdapter adapter,ExperienceListData data) {
		this.adapter = adapter;
		this.data = data;
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// super applies the default link colour and underline first, and the two calls after it
		// override both.
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.yellow_ffb156));
		ds.setUnderlineText(false);
	}
	
	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(adapter.context, ExperienceDetailsActivity.class);
		// The extras match those that ExperienceDetailsListener sends: the item under data, the
		// adapter flag and the item's URL.
		intent.putExtra("data", data);
		intent.putExtra("flag", adapter.flag);
		intent.putExtra("detailsUrl", data.getUrl());
		adapter.context.startActivity(intent);
	}
}
