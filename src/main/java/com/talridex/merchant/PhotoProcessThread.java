/*
 * Prepares the camera file for upload on a background thread. It reads the EXIF rotation, decodes
 * a sampled bitmap with 720 as the size argument, rotates it, and saves it as PNG under the same
 * path. Message 3 is posted even when decoding fails.
 */
package com.talridex.merchant;

import android.graphics.Bitmap;

import com.talridex.util.ImageUtils;

import java.io.IOException;

/*
 * Background Thread to process the image
 */
class PhotoProcessThread extends Thread {
	final MerchantPhotosFragment fragment;

	PhotoProcessThread(MerchantPhotosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();
		int orientation = ImageUtils.readExifRotation(fragment.cameraFile
				.toString());
		Bitmap cameraBitmap = null;
		try {
			cameraBitmap = ImageUtils.decodeSampledFile(
					fragment.cameraFile.toString(),
					720);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (cameraBitmap != null) {
			Bitmap resultBitmap = ImageUtils.rotateBitmap(orientation, cameraBitmap);
			ImageUtils.saveBitmapAsPng(fragment.context, fragment.cameraFile.toString(), resultBitmap);
			// The rotated bitmap is recycled right after saving to free its pixel memory, so it
			// must not be used after this line.
			resultBitmap.recycle();
		}
		fragment.handler.sendEmptyMessage(3);
	}
}
