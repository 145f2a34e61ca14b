/*
 * On a tap, opens the topic's menu dialog through the adapter, passing the row position so the
 * menu's options act on that topic.
 */
package com.talridex.adapter;

import android.view.View;

class MerchantTopicMenuClickListener implements View.OnClickListener {
    private final int position;
    final MerchantTopicAdapter adapter;

    MerchantTopicMenuClickListener(MerchantTopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.createMenuDialog(position);
    }
}
