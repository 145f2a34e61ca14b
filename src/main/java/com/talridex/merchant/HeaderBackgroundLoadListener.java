/*
 * Image-loader callback that puts the loaded bitmap behind the fragment's header.
 */
package com.talridex.merchant;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts the loaded merchant background image behind the header of MerchantMainFragment.
 */
class HeaderBackgroundLoadListener extends SimpleImageLoadingListener {
	final MerchantMainFragment fragment;

	HeaderBackgroundLoadListener(MerchantMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The image can arrive after the fragment is detached; with getActivity() null,
		// getResources() would throw, so the background is then left unchanged.
		if (loadedImage != null && fragment.backgroundLayout != null
				&& fragment.getActivity() != null) {
			fragment.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
					fragment.getResources(), loadedImage));
		}
	}
}
