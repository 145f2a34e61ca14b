/*
 * Styles and handles one link inside experience text. updateDrawState sets its colour, and onClick
 * opens the stored url with an ACTION_VIEW intent, so whichever app handles that URI shows it.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;

/**
 * Clickable URL span in experience text.
 */
class SearchExpLinkSpan extends ClickableSpan {
	final SeachExpAdapter adapter;
	private String url;

	public SearchExpLinkSpan(SeachExpAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Draws in the link colour without underline.
		ds.setColor(adapter.context.getResources().getColor(
				R.color.experience_url));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// the first five characters are converted before the link is opened
		String text = StringUtil.normalizePrefix(url.substring(0, 5)) + url.substring(5, url.length());
		Uri uri = Uri.parse(text);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		adapter.context.startActivity(i);
	}

}
