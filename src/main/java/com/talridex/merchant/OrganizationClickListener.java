package com.talridex.merchant;

import android.view.View;

/*
 * Shows the more menu of the organization page when clicked
 */
class OrganizationClickListener implements View.OnClickListener {
	final MerchantOrganizationFragment fragment;

	OrganizationClickListener(MerchantOrganizationFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The header button and OrganizationLinkSpan open the same more menu.
	 */
	@Override
	public void onClick(View v) {
		fragment.showMoreMenu();
	}
}
