/*
 * A span that draws suggestion text in the title color with fake bold and underline turned off.
 * Its onClick is empty, so it changes only how the text looks.
 */
package com.talridex.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnMerchantSuggestListData;

class MerchantFeedBackSuggestSpan extends ClickableSpan {

	final MerchantFeedBackAdapter adapter;
	private WkReturnMerchantSuggestListData.Suggest suggest;

	public MerchantFeedBackSuggestSpan(MerchantFeedBackAdapter adapter,
			WkReturnMerchantSuggestListData.Suggest suggest) {
		super();
		this.adapter = adapter;
		this.suggest = suggest;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.title_bg));
		ds.setFakeBoldText(false);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View v) {
	}
}
