/*
 * Extends the header background listener, so a successfully loaded pick is shown and also saved to
 * preferences.
 */
package com.talridex.merchant;

import android.graphics.Bitmap;
import android.view.View;

import com.talridex.util.PreferenceUtil;

/**
 * A background newly picked (PersonalInfoBgActivity): shown like HeaderBackgroundLoadListener does and
 * kept as merchant_backgroundImage, so the header shows it next time too.
 */
class PickedBackgroundLoadListener extends HeaderBackgroundLoadListener {

	PickedBackgroundLoadListener(MerchantMainFragment fragment) {
		super(fragment);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// Only a non-null bitmap is stored, so a failed load leaves the previously saved URI in
		// place. commit writes synchronously on the calling thread.
		if (loadedImage != null && fragment.context != null) {
			PreferenceUtil.getEditor(fragment.context)
					.putString("merchant_backgroundImage", imageUri).commit();
		}
	}
}
