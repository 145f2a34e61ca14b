package com.talridex.adapter;

import android.view.View;

/**
 * Opens the same menu as a tap when the row is long-pressed.
 */
class MerchantOrganizationLongClickListener implements View.OnLongClickListener {
    private final int position;
    final MerchantOrganizationAdapter adapter;

    MerchantOrganizationLongClickListener(MerchantOrganizationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	@Override
	public boolean onLongClick(View arg0) {
		adapter.createMenuDialog(position);
		// Returning true consumes the event, so no normal click fires after the
		// long press.
		return true;
	}
}
