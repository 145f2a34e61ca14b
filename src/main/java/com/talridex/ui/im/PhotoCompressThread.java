/*
 * Background step after the camera returns. It reduces the captured photo, rewrites it upright
 * when its EXIF data reports a rotation, and sends it as an image message with a thumbnail. It
 * then posts chatHandler message 6.
 */
package com.talridex.ui.im;

import android.graphics.Bitmap;
import android.os.Message;

import com.talridex.util.ImageUtils;

class PhotoCompressThread extends Thread {
	final ChatActivity activity;

    PhotoCompressThread(ChatActivity activity){
		this.activity = activity;
    }
    @Override
    public void run() {
        // If the file is missing, the thread ends without posting anything.
        if (activity.photoFile.exists()) {

			Message msg = new Message();
			msg.what = 6;

			Bitmap bmp = ImageUtils.loadThumbnail(activity.photoFile.getPath(),1000);
			int rota = ImageUtils.readExifRotation(activity.photoFile
					.toString());
			// A rotated photo is saved back over the same path after rotating. An upright one goes
			// through saveBitmapToAppDir under its file name.
			if (rota != 0 && bmp != null) {
				Bitmap com = ImageUtils.rotateBitmap(rota, bmp);
				ImageUtils.saveBitmapAsPng(activity.context, activity.photoFile.toString(), com);

				// Each bitmap is recycled right after it is written, before the thumbnail is made.
				com.recycle();
				String thumbPath = activity.createSmallImage(1, activity.photoFile.toString());
				activity.sendMessage(1, 0, activity.photoFile.toString(), 0, thumbPath);
			} else if (bmp != null) {
				ImageUtils.saveBitmapToAppDir(activity.context,activity.photoFile.getName(),bmp);
				bmp.recycle();
				String thumbPath = activity.createSmallImage(1, activity.photoFile.toString());
				activity.sendMessage(1, 0, activity.photoFile.toString(), 0, thumbPath);
			} else {
				msg.obj = "很抱歉，图片优化失败，请重新拍摄";
			}

			activity.chatHandler.sendMessage(msg);
        }
    }
}
