package com.talridex.merchant;

import android.graphics.Bitmap;

import com.talridex.util.ImageUtils;

import java.io.IOException;

/**
 * Re-encodes the camera photo in place on a worker thread, then signals the handler with 207.
 */
class ImageCompressThread extends Thread {
	/**
	 * 外部类引用
	 */
	final MerchantUpdateAnnounceActivity activity;

	/**
	 * 带参构造器
	 */
	ImageCompressThread(MerchantUpdateAnnounceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		// 判断图片是否需要旋转，如果需要则旋转
		int iRotate = ImageUtils.readExifRotation(activity.cameraFile
				.toString());
		Bitmap bitmap = null;
		try {
			// The image is decoded sampled to 720. On IOException the bitmap stays null, and the
			// following rotate, save and recycle calls are skipped.
			bitmap = ImageUtils.decodeSampledFile(activity.cameraFile
					.toString(), 720);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The EXIF rotation is read from the original file before it is overwritten.
		if (bitmap != null) {
			bitmap = ImageUtils.rotateBitmap(iRotate, bitmap);

			ImageUtils.saveBitmapAsPng(activity.context,
					activity.cameraFile.toString(),
					bitmap);

			bitmap.recycle();
		}

		activity.handler.sendEmptyMessage(207);
	}

}
