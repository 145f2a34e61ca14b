/*
 * Clickable span that draws link text in blue with no underline and, when tapped, opens the text
 * as a URI through an ACTION_VIEW intent.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;

class LinkClickSpan extends ClickableSpan {
	private String text;
	final NewFriendInfoExpAdapter adapter;
	public LinkClickSpan(NewFriendInfoExpAdapter adapter,String text) {
		this.adapter = adapter;
		this.text = text;
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(
				R.color.blue_4185cc));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// the first five characters are converted separately before the rest is appended
		Uri uri = Uri.parse(StringUtil.formatUrlPrefix(text.substring(0, 5))
				+ text.substring(5, text.length()));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// If no activity can handle the URI, startActivity throws ActivityNotFoundException, and
		// this method does not catch it.
		adapter.context.startActivity(intent);
	}
}
