/*
 * Clickable span for the suggest detail screen. It draws its text in the highlighted color without
 * an underline, and its click handler does nothing.
 */
package com.talridex.ui.personal;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.v2.WkReturnUserSuggestListData;

class SuggestTextSpan extends ClickableSpan {
    private WkReturnUserSuggestListData.Suggest suggest;
    final SuggestDetailActivity activity;

    public SuggestTextSpan(SuggestDetailActivity activity, WkReturnUserSuggestListData.Suggest suggest) {
        this.activity = activity;
        this.suggest = suggest;
    }

    public void updateDrawState(TextPaint ds) {
        // The superclass call applies the link color and underline, and the two calls after it
        // override both.
        super.updateDrawState(ds);
        ds.setColor(this.activity.context.getResources().getColor(R.color.color_highlighted));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(final View widget) {
    }
}
