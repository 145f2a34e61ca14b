/*
 * Draws a link inside comment text in blue with no underline. On tap it opens the URL through an
 * ACTION_VIEW intent started from the comment adapter's context.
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
class FriendsterCommentLinkSpan extends ClickableSpan {

	final FriendsterCommentAdapter adapter;
	private String url;

	public FriendsterCommentLinkSpan(FriendsterCommentAdapter adapter, String url) {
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
		// The first five characters are normalized and the remainder is appended as is. url must
		// be at least five characters long, or substring throws.
		Uri uri = Uri.parse(StringUtil.normalizeUrl(url.substring(0, 5)) + url.substring(5, url.length()));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		adapter.context.startActivity(intent);
	}

}
