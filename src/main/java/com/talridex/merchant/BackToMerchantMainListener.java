/*
 * Swaps the merchant container back to the main fragment when the view is clicked.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.activity.R;

/**
 * 切换回商户主页面的点击监听器
 * 
 */
class BackToMerchantMainListener implements View.OnClickListener {

	final MerchantIMFragment fragment;

	BackToMerchantMainListener(MerchantIMFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * getActivity returns null once the fragment is detached, and commit only schedules the
	 * transaction, so the swap takes effect after onClick returns.
	 */
	@Override
	public void onClick(View v) {
		// Replaces the main container with the shared MerchantMainFragment instance, so the
		// current fragment leaves the screen.
		fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.merchant_fragment_container, MerchantMainFragment.getInstance()).commit();
	}
}
