package com.talridex.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnMerchantSuggestReplyListData;

/**
 * Clickable span that draws a reply author's name in dark_blue, not bold and not underlined; its
 * click handler does nothing.
 */
class ReplyNameSpan extends ClickableSpan {

	final SuggestReplyListAdapter adapter;
	private WkReturnMerchantSuggestReplyListData.SuggestReplyList reply;

	public ReplyNameSpan(SuggestReplyListAdapter adapter, WkReturnMerchantSuggestReplyListData.SuggestReplyList reply) {
		this.adapter = adapter;
		this.reply = reply;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The superclass applies the link colour and underline first, and the setters below then
		// replace those defaults.
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.dark_blue));// 设置文字颜色
		// Clears fake bold so the name keeps regular weight even if the paint arrives set to bold.
		ds.setFakeBoldText(false);// 去掉加粗
		ds.setUnderlineText(false);// 去掉下划线
	}

	@Override
	public void onClick(View arg0) {
	}

}
