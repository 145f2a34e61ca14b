/*
 * On a plain tap, opens the row's menu dialog through the adapter; the long-press listener makes
 * the same call, so both gestures lead to the same menu.
 */
package com.talridex.adapter;

import android.view.View;

class MerchantOrganizationMenuClickListener implements View.OnClickListener {
    private final int position;
    final MerchantOrganizationAdapter adapter;

    MerchantOrganizationMenuClickListener(MerchantOrganizationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.createMenuDialog(position);
    }
}
