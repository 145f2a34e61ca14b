/*
 * Draws a clickable span in the fragment's orange color with no underline, and opens the
 * fragment's more menu when tapped.
 */
package com.talridex.merchant;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;

class OrganizationLinkSpan extends ClickableSpan {
	final MerchantOrganizationFragment fragment;

	OrganizationLinkSpan(MerchantOrganizationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The base call applies the default link styling first, so the color and underline
		// settings below override it.
		super.updateDrawState(ds);
		ds.setColor(fragment.context.getResources().getColor(R.color.orange));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		fragment.showMoreMenu();
	}
}
