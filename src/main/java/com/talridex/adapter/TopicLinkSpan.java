/*
 * Clickable span for a link in topic text. It is drawn dark blue with no underline, and a click
 * opens its URL through an ACTION_VIEW intent.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;

class TopicLinkSpan extends ClickableSpan {

	final SeachTopicAdapter adapter;
	private String url;

	public TopicLinkSpan(SeachTopicAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.dark_blue));// 设置文字颜色
		ds.setUnderlineText(false);// 去掉下划线
	}

	@Override
	public void onClick(View arg0) {

		// Only the first five characters pass through formatUrlPrefix, and the rest is appended
		// unchanged. A URL shorter than five characters makes substring throw.
		Uri uri = Uri.parse(StringUtil.formatUrlPrefix(this.url.substring(0, 5))
				+ this.url.substring(5, this.url.length()));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		adapter.context.startActivity(intent);
	}

}
