/*
 * Click handler with an empty body: attaching it takes taps without doing anything.
 */
package com.talridex.adapter;

import android.view.View;

class MerchantTopicEmptyClickListener implements View.OnClickListener {
    final MerchantTopicAdapter adapter;
    MerchantTopicEmptyClickListener(MerchantTopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
