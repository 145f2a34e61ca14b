/*
 * Prepares a newly taken photo before it joins the selection. It reads the photo's EXIF rotation,
 * decodes a sampled bitmap with the limit 720, rotates it and saves it back as PNG to the same
 * path. It then sends 207 so the handler appends the path.
 */
package com.talridex.merchant.toUser;

import android.graphics.Bitmap;

import com.talridex.util.ImageUtils;

import java.io.IOException;

class MerchantSuggestImageThread extends Thread {
    final MerchantSuggestActivity activity;

    MerchantSuggestImageThread(MerchantSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        String file = activity.photoFile.toString();
        int degree = ImageUtils.readExifRotation(file);
        Bitmap bitmap = null;
        try {
            bitmap = ImageUtils.decodeSampledFile(
                    activity.photoFile.toString(), 720);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If decoding failed, the file is left as it is and 207 is still sent.
        if (bitmap != null) {
            Bitmap newBitmap = ImageUtils.rotateBitmap(degree, bitmap);
            ImageUtils.saveBitmapAsPng(activity.context, activity.photoFile.toString(),
                    newBitmap);
            // Recycling frees the rotated bitmap's pixels once it has been saved.
            newBitmap.recycle();
        }
        activity.handler.sendEmptyMessage(207);
    }
}
