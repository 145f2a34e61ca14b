/*
 * Click handler with an empty body: it takes the tap and makes the view clickable, but nothing
 * happens.
 */
package com.talridex.adapter;

import android.view.View;

class MerchantTopicNoopClickListener implements View.OnClickListener {
    final MerchantTopicAdapter adapter;
    MerchantTopicNoopClickListener(MerchantTopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
