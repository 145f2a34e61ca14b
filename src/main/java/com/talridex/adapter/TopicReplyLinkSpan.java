/*
 * Link span for topic reply text, drawn dark black without underline; a tap opens the URL in an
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

class TopicReplyLinkSpan extends ClickableSpan {
	final TopicReplyAdapter adapter;
	private String url;

	public TopicReplyLinkSpan(TopicReplyAdapter adapter, String url) {
		super();
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.dark_black));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View v) {
		// Only the first five characters are normalized and the remainder is kept as is; URLs
		// shorter than five characters make substring throw.
		Uri uri = Uri.parse(StringUtil.normalizeUrlPrefix(url.substring(0, 5)) + url.substring(5, url.length()));  
		Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
		adapter.context.startActivity(intent);
	}
}
