/*
 * Text span for the suggestion list that draws its text in gray_continue with no underline and
 * does nothing when tapped.
 */
package com.talridex.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnMerchantSuggestListData.Suggest;

class MerchantCompleteHighlightSpan extends ClickableSpan {
	final MerchantCompleteAdapter adapter;

	public MerchantCompleteHighlightSpan(MerchantCompleteAdapter adapter,
			Suggest suggest) {
		this.adapter = adapter;
		this.suggest = suggest;
	}

	private Suggest suggest;

	@Override
	public void updateDrawState(TextPaint ds) {
		// The base call applies the link color and an underline first, so both must be overwritten
		// after it.
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(
				R.color.gray_continue));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {

	}
}
