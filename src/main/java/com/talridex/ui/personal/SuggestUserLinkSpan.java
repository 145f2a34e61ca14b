package com.talridex.ui.personal;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.v2.WkReturnUserSuggestListData;

/**
 * Styles the user name as hint-coloured plain text and opens the user info screen on tap.
 */
class SuggestUserLinkSpan extends ClickableSpan {
    private WkReturnUserSuggestListData.Suggest suggest;
    final SuggestDetailActivity activity;

    public SuggestUserLinkSpan(SuggestDetailActivity paramSuggestDetailActivity, WkReturnUserSuggestListData.Suggest paramSuggest) {
        this.activity = paramSuggestDetailActivity;
        this.suggest = paramSuggest;
    }

    public void updateDrawState(TextPaint paramTextPaint) {
        super.updateDrawState(paramTextPaint);
        paramTextPaint.setColor(this.activity.context.getResources().getColor(R.color.color_text_hint));
        paramTextPaint.setFakeBoldText(false);
        paramTextPaint.setUnderlineText(false);
    }

    public void onClick(View paramView) {
        // The intent carries no extras.
        Intent localIntent = new Intent(this.activity.context, UserInfoActivity.class);
        this.activity.startActivity(localIntent);
    }
}
