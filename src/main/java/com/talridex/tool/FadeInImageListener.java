/*
 * Image-loading callback that fades in an image only the first time its URI finishes loading in
 * this process.
 */
package com.talridex.tool;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FadeInImageListener extends SimpleImageLoadingListener {

	  /**
	   * Static and synchronized, so every instance and loader thread shares one record of the URIs
	   * already shown.
	   */
	  static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			 if (loadedImage != null) {
			 // The target view must be an ImageView, and the fade lasts 500 ms.
			 ImageView imageView = (ImageView) view;
			 boolean firstDisplay = !loadedUrls.contains(imageUri);
			 if (firstDisplay) {
				 FadeInBitmapDisplayer.animate(imageView, 500);
				 loadedUrls.add(imageUri);
			 }
			 }
		}

}
