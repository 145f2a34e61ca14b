/*
 * Handles an image load for the old profile screen: once a bitmap arrives, it becomes the
 * background of the avatar view's parent, not of the avatar itself.
 */
package com.talridex.ui.im;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Sets the user's loaded background image behind the header row (avatar, name, city).
 */
class AvatarLoadListener extends SimpleImageLoadingListener {

	private final FriendInfoActivity activity;

	AvatarLoadListener(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Nothing changes when no bitmap came back, the avatar view is null, or its parent is not
		// a View.
		if (loadedImage != null && activity.avatarView != null
				&& activity.avatarView.getParent() instanceof View) {
			((View) activity.avatarView.getParent()).setBackgroundDrawable(
					new BitmapDrawable(activity.getResources(), loadedImage));
		}
	}
}
