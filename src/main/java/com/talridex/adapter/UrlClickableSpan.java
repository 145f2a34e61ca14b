/*
 * Clickable span for a link in text. It draws in the pressed-button colour without underline and
 * opens the link with ACTION_VIEW.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;

class UrlClickableSpan extends ClickableSpan {
	final HomeBbsAdapter adapter;
	private String url;

	public UrlClickableSpan(HomeBbsAdapter adapter, String url) {
		super();
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.btn_pressed));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// The url must have at least 5 characters, or substring throws. Example: for a
		// 20-character url, the first 5 go through StringUtil.formatUrlPrefix and the other 15 are
		// appended unchanged.
		String theUrl = url.substring(0, 5);
		Uri uri = Uri.parse(StringUtil.formatUrlPrefix(theUrl)
				+ url.substring(5, url.length()));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		adapter.context.startActivity(intent);

	}
}
