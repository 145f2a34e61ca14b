package com.talridex.ui.personal;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.v2.WkReturnUserSuggestListData;

/**
 * Highlight-coloured span without underline.
 */
class SuggestTextSpan extends ClickableSpan {
    private WkReturnUserSuggestListData.Suggest suggest;
    final SuggestDetailActivity activity;

    public SuggestTextSpan(SuggestDetailActivity paramSuggestDetailActivity, WkReturnUserSuggestListData.Suggest paramSuggest) {
        this.activity = paramSuggestDetailActivity;
        this.suggest = paramSuggest;
    }

    public void updateDrawState(TextPaint paramTextPaint) {
        super.updateDrawState(paramTextPaint);
        paramTextPaint.setColor(this.activity.context.getResources().getColor(R.color.color_highlighted));
        paramTextPaint.setUnderlineText(false);
    }

    @Override
    public void onClick(final View paramView) {
    }
}
