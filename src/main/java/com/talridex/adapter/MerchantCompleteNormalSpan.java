/*
 * Text span drawn in light_gray_continue, neither bold nor underlined; tapping it does nothing.
 */
package com.talridex.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnMerchantSuggestListData.Suggest;

class MerchantCompleteNormalSpan extends ClickableSpan {
	final MerchantCompleteAdapter adapter;

	public MerchantCompleteNormalSpan(MerchantCompleteAdapter adapter,
			Suggest suggest) {
		this.adapter = adapter;
		this.suggest = suggest;
	}

	private Suggest suggest;

	@Override
	public void updateDrawState(TextPaint ds) {
		// The base call applies the link color and an underline, so the lines after it overwrite
		// them, and setFakeBoldText(false) also turns off fake bold on the paint.
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(
				R.color.light_gray_continue));
		ds.setFakeBoldText(false);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {

	}
}
