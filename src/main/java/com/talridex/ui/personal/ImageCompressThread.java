/*
 * Processes a camera photo in the background. It reads the file's EXIF rotation, decodes the file
 * with decodeSampledFile at 720, and rotates the bitmap by that angle. It saves the result over
 * the same path, then posts 207 so CommentHandler adds the photo to the image grid.
 */
package com.talridex.ui.personal;

import android.graphics.Bitmap;

import com.talridex.util.ImageUtils;

import java.io.IOException;

class ImageCompressThread extends Thread {

	final CommentActivity activity;

	ImageCompressThread(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		int digree = ImageUtils.readExifRotation(activity.cameraFile
				.toString());
		Bitmap bitmap = null;
		try {
			bitmap = ImageUtils.decodeSampledFile(
					activity.cameraFile.toString(), 720);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// If decoding threw, bitmap is null and the rotate, save and recycle below are skipped.
		if (bitmap != null) {
			Bitmap rotateBitmap = ImageUtils.rotateBitmap(digree,
					bitmap);
			// The bitmap is written back to cameraFile's own path, so the grid later loads the
			// rotated file.
			ImageUtils.saveBitmapAsPng(activity,
					activity.cameraFile.toString(), rotateBitmap);
			rotateBitmap.recycle();
		}
		// 207 is posted even when decoding failed, so the unprocessed file is still added to the
		// grid.
		activity.uiHandler
				.sendEmptyMessage(207);
	}
}
