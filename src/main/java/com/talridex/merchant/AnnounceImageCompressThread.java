/*
 * Prepares a photo picked for an announcement on a background thread. It reads the photo's EXIF
 * rotation, decodes a downsampled bitmap, rotates it upright and writes it back as PNG to the same
 * path. It then posts message 207 so the handler adds that path to the image grid.
 */
package com.talridex.merchant;

import android.graphics.Bitmap;

import com.talridex.util.ImageUtils;

import java.io.IOException;

class AnnounceImageCompressThread extends Thread {

	final MerchantCreateAnnounceActivity activity;

	AnnounceImageCompressThread(MerchantCreateAnnounceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		int angle = ImageUtils.readExifRotation(activity.photoFile.toString());
		Bitmap temp = null;

		try {
			// If decoding fails, the file is left as it is and 207 is still sent.
			temp = ImageUtils.decodeSampledFile(
					activity.photoFile.toString(),
					720);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The angle was read above, before the save below overwrites the file at the same path.
		Bitmap rsBitmap = ImageUtils.rotateBitmap(angle, temp);

		ImageUtils.saveBitmapAsPng(activity.activityContext,
				activity.photoFile.toString(), rsBitmap);
		if (rsBitmap != null) {
			// Recycled once written; no other reference to this bitmap is kept past this method.
			rsBitmap.recycle();
		}

		activity.handler.sendEmptyMessage(207);
	}
}
