/*
 * Styles a clickable link inside comment text with the adapter's time-label color and no
 * underline. On tap it opens the link text as a URI through an ACTION_VIEW intent started from the
 * adapter's context.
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
 * @ClassName CommentLinkSpan
 * @Description 网络链接
 */
class CommentLinkSpan extends ClickableSpan {

    final CommentListAdapter adapter;
	private String text;

	public CommentLinkSpan(CommentListAdapter commentAdapter, String text) {
		this.adapter = commentAdapter;
		this.text = text;
	}

	@Override
	public void updateDrawState(TextPaint ds) { // 重写父类的方法
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(
				R.color.nearby_list_item_timelbl_color));
		ds.setUnderlineText(false); // 设置无下划线
	}

	@Override
	public void onClick(View widget) {
		Uri uri = Uri.parse(StringUtil.normalizeUrlPrefix(text.substring(0, 5)) + text.substring(5, text.length()));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		adapter.context.startActivity(intent);
	}
}
