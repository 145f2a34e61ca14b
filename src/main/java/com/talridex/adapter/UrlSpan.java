/*
 * Clickable span that draws a URL in the link colour with no underline and, on tap, opens it with
 * an ACTION_VIEW intent.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;

class UrlSpan extends ClickableSpan {

	final HomeExpAdapter adapter;
	private String url;
	
	public UrlSpan(HomeExpAdapter adapter, String url) {
		super();
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources()
				.getColor(R.color.color_link_text));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View view) {
		// the first five characters are passed through StringUtil before the rest of the url is appended
		Uri url2 = Uri.parse(StringUtil.normalizeUrlPrefix(url.substring(0, 5))
				+ url.substring(5, url.length()));
		// ACTION_VIEW lets the system pick an app for the URI; startActivity throws
		// ActivityNotFoundException if no app can handle it.
		Intent intent = new Intent(Intent.ACTION_VIEW, url2);
		adapter.context.startActivity(intent);
	}
}
