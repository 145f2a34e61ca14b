/*
 * Clickable link inside topic text: it is drawn in the link colour without an underline, and a tap
 * opens its url in whatever app handles ACTION_VIEW.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;

class MerchantTopicLinkSpan extends ClickableSpan {
    final MerchantTopicAdapter adapter;
    private String url;

    public MerchantTopicLinkSpan(MerchantTopicAdapter adapter, String _url) {
        this.adapter = adapter;
        this.url = _url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default span styling first; the colour and underline are then
        // overridden after it.
        super.updateDrawState(ds);
        ds.setColor(adapter.context.getResources().getColor(
                R.color.link_text_color));
        ds.setUnderlineText(false);
    }

    /**
     * Expects url to hold at least five characters, since substring(0, 5) throws on anything
     * shorter.
     */
    @Override
    public void onClick(View widget) {
        // the first five characters (the scheme part) are converted separately
        Uri uri = Uri.parse(StringUtil.formatUrlPrefix(
                url.substring(0, 5))
                + url.substring(5, url.length()));
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        adapter.context.startActivity(it);
    }
}
