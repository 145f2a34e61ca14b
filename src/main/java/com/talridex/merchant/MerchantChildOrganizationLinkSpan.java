/*
 * Clickable text span drawn orange without underline; a tap opens the activity's action dialog,
 * the same action as the new button.
 */
package com.talridex.merchant;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import com.talridex.activity.R;

/**
 * 可点击文字，点击后显示操作对话框
 *
 */
class MerchantChildOrganizationLinkSpan extends ClickableSpan {
    final MerchantChildOrganizationActivity activity;

    MerchantChildOrganizationLinkSpan(MerchantChildOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first so the default link style is applied, and then the colour and underline
        // are overridden.
        super.updateDrawState(ds);
        ds.setColor(activity.context.getResources().getColor(
                R.color.orange));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        activity.showActionDialog();
    }
}
