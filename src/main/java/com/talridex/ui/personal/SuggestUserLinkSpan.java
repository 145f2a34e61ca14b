/*
 * Clickable span drawn in the hint color, at normal weight and without an underline, that opens
 * UserInfoActivity when tapped.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.v2.WkReturnUserSuggestListData;

class SuggestUserLinkSpan extends ClickableSpan {
    private WkReturnUserSuggestListData.Suggest suggest;
    final SuggestDetailActivity activity;

    public SuggestUserLinkSpan(SuggestDetailActivity activity, WkReturnUserSuggestListData.Suggest suggest) {
        this.activity = activity;
        this.suggest = suggest;
    }

    public void updateDrawState(TextPaint ds) {
        // The superclass call applies link styling first, and the lines after it replace the color
        // and drop the underline.
        super.updateDrawState(ds);
        ds.setColor(this.activity.context.getResources().getColor(R.color.color_text_hint));
        // This keeps the text at normal weight even if the incoming paint had fake bold set.
        ds.setFakeBoldText(false);
        ds.setUnderlineText(false);
    }

    public void onClick(View widget) {
        Intent intent = new Intent(this.activity.context, UserInfoActivity.class);
        this.activity.startActivity(intent);
    }
}
