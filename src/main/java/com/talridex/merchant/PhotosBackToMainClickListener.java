/*
 * Leaves the photos page by replacing whatever fragment sits in the content frame with the
 * instance that MerchantMainFragment.getInstance returns.
 */
package com.talridex.merchant;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talridex.activity.R;

class PhotosBackToMainClickListener implements View.OnClickListener {
	final MerchantPhotosFragment fragment;

	PhotosBackToMainClickListener(MerchantPhotosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.content_frame, MerchantMainFragment.getInstance());
		// The commit is asynchronous, so the swap happens on a later pass of the main thread's
		// loop, not before onClick returns.
		transaction.commit();
	}
}
