/*
 * Image load listener that clears the loader's memory cache and loads the image again, but only
 * when a load failed with OUT_OF_MEMORY; it ignores every other failure type.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageRetryListener extends SimpleImageLoadingListener {
	private final String imageUri;
	private final ImageView imageView;
	final SaveImageGridViewAdapter adapter;

	ImageRetryListener(SaveImageGridViewAdapter saveImageGridViewAdapter, String imageUri, ImageView imageView) {
		adapter = saveImageGridViewAdapter;
		this.imageUri = imageUri;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		switch (failReason.getType()) {
		case OUT_OF_MEMORY:
			adapter.imageLoader.clearMemoryCache();
			// The retry uses the URI stored at construction, not the callback's argument, so it
			// reloads the same address into the same image view.
			adapter.loadImage(this.imageUri, imageView);
			break;
		default:
			break;
		}
	}

}
