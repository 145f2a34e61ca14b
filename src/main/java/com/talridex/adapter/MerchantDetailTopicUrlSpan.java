/*
 * Makes a URL inside text a clickable span in the title color without an underline. A tap rewrites
 * the first five characters with StringUtil.convertScheme, joins the rest unchanged and opens the
 * result with an ACTION_VIEW intent.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;

class MerchantDetailTopicUrlSpan extends ClickableSpan {
	final MerchantDetailTopicAdapter adapter;
	private String url;

	public MerchantDetailTopicUrlSpan(MerchantDetailTopicAdapter adapter, String url) {
		super();
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.title_bg));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View v) {
		// 前5个字符单独转换后再与其余部分拼接
		String scheme = StringUtil.convertScheme(url.substring(0, 5));
		String content = url.substring(5, url.length());
		Uri uri = Uri.parse(scheme + content);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		adapter.context.startActivity(intent);
	}
}
