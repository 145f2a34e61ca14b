/*
 * A span that only restyles text, drawing it in the mid light gray color without an underline. Its
 * onClick is empty, so the span itself does nothing when tapped.
 */
package com.talridex.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnMerchantSuggestListData;

class MerchantFeedBackPlainSpan extends ClickableSpan {

	final MerchantFeedBackAdapter adapter;
	private WkReturnMerchantSuggestListData.Suggest suggest;

	public MerchantFeedBackPlainSpan(MerchantFeedBackAdapter adapter,
			WkReturnMerchantSuggestListData.Suggest suggest) {
		super();
		this.adapter = adapter;
		this.suggest = suggest;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.midd_light_gray));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View v) {
	}
}
