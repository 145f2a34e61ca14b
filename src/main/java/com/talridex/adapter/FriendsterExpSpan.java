/*
 * Colors experience text in the theme color with no underline. On tap it calls the adapter's
 * gotoExperDetail with the stored position, so text taps and FriendsterExpClickListener clicks
 * lead to the same place.
 */
package com.talridex.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;

/**
 * 体验字体
 *
 */
class FriendsterExpSpan extends ClickableSpan {

	final FriendsterAdapter adapter;
	private int position;

	public FriendsterExpSpan(FriendsterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.wk_logo_bg));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		adapter.gotoExperDetail(position);
	}

}
