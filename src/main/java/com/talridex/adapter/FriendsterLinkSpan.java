/*
 * Draws a link inside feed text in blue with no underline, and on tap opens the URL through an
 * ACTION_VIEW intent.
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
 * 链接字体
 * 
 */
class FriendsterLinkSpan extends ClickableSpan {

	final FriendsterAdapter adapter;
	private String url;

	public FriendsterLinkSpan(FriendsterAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.blue_96d7f6));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// Unlike the comment link spans, the whole URL goes through normalizeUrl here, so there is
		// no five-character minimum.
		Uri uri = Uri.parse(StringUtil.normalizeUrl(url));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		adapter.context.startActivity(intent);
	}

}
