/*
 * Image-loader callback that wraps a loaded bitmap in a drawable and sets it as the detail
 * activity's header background. The other callbacks keep SimpleImageLoadingListener's empty
 * behaviour.
 */
package com.talridex.merchant.toUser;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Sets the merchant's loaded background image as the background of the detail header.
 */
class BackgroundLoadListener extends SimpleImageLoadingListener {

	private final MerchantDetailActivity activity;

	BackgroundLoadListener(MerchantDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap, or a header layout that is not yet set, skips the update and leaves the
		// current background.
		if (loadedImage != null && activity.headerLayout != null) {
			activity.headerLayout.setBackgroundDrawable(new BitmapDrawable(
					activity.getResources(), loadedImage));
		}
	}
}
