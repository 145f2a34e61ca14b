package com.talridex.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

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
		// The color is given as a raw resource id rather than an R.color name.
		ds.setColor(adapter.context.getResources().getColor(2131165206));
		ds.setUnderlineText(false);
	}

	/**
	 * Left empty, so taps on this span have no effect.
	 */
	@Override
	public void onClick(View v) {
	}
}
