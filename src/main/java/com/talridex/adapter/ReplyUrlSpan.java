/*
 * Clickable span for a link inside a reply, drawn in green without underline, that opens the URL
 * through an ACTION_VIEW intent.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;

class ReplyUrlSpan extends ClickableSpan {

	final ReplyAdapter adapter;
	private String url;

	public ReplyUrlSpan(ReplyAdapter adapter, String url) {
		super();
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.app_green));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// the first five characters are converted separately from the rest of the link
		Uri uri = Uri.parse(StringUtil.normalize(url.substring(0, 5)) + url.substring(5, url.length()));
		// url must have at least five characters, or substring throws
		// StringIndexOutOfBoundsException; if no installed app can handle the URI, startActivity
		// throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		adapter.context.startActivity(intent);
	}
}
