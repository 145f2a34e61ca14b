/*
 * Clickable span that draws a reply's content text in midd_light_gray with no underline; tapping
 * it does nothing, so only the styling has an effect.
 */
package com.talridex.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnMerchantSuggestReplyListData;

class ReplyContentSpan extends ClickableSpan {

	final SuggestReplyListAdapter adapter;
	private WkReturnMerchantSuggestReplyListData.SuggestReplyList reply;

	public ReplyContentSpan(SuggestReplyListAdapter adapter, WkReturnMerchantSuggestReplyListData.SuggestReplyList reply) {
		this.adapter = adapter;
		this.reply = reply;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// ClickableSpan's default sets the link colour and turns on the underline, so the colour
		// and underline changes below must come after this call to override them.
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(
				R.color.midd_light_gray));// 设置文字颜色
		ds.setUnderlineText(false);// 去掉下划线
	}

	@Override
	public void onClick(View arg0) {
	}

}
