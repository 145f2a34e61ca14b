/*
 * Background thread that rewrites the camera photo in place. It reads the EXIF rotation, decodes a
 * sample sized to 720 and rotates the bitmap. It saves the bitmap as PNG to the same path, then
 * sends 207 so the handler adds that path to the grid.
 */
package com.talridex.ui.personal;

import android.graphics.Bitmap;

import com.talridex.util.ImageUtils;

import java.io.IOException;

class SaveBasicImageThread extends Thread {

	final SaveBasicActivity activity;
	
	SaveBasicImageThread(SaveBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Thread.run with no Runnable target does nothing, so this call has no effect.
		super.run();
		// 压缩返回图片并另存
		int degree = ImageUtils.readExifRotation(activity.cameraFile
				.toString());
		Bitmap b = null;
		try {
			b = ImageUtils.decodeSampledFile(
					activity.cameraFile.toString(),
					720);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If decoding failed, the file is left as it is and 207 is still sent.
		if (b != null) {
			b = ImageUtils.rotateBitmap(degree, b);
			ImageUtils.saveBitmapAsPng(activity,
					activity.cameraFile.toString(), b);
			// The bitmap is recycled only after it has been saved.
			b.recycle();
		}
		activity.uploadHandler.sendEmptyMessage(207);
	}
}
