/*
 * Handles an image load for the new profile screen: a loaded bitmap goes into coverImage. A null
 * bitmap or a null cover view leaves the cover unchanged, and failed loads fall to
 * SimpleImageLoadingListener's empty callbacks.
 */
package com.talridex.ui.im;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the loaded profile background in the cover image of the info screen.
 */
class BackgroundLoadListener extends SimpleImageLoadingListener {

	private final NewFriendInfoActivity activity;

	BackgroundLoadListener(NewFriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && activity.coverImage != null) {
			activity.coverImage.setImageBitmap(loadedImage);
		}
	}
}
