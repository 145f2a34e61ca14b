/*
 * Sends a picked image on a worker thread. If the image loads, it is replaced by a reduced copy
 * saved under a name built from the current time in milliseconds.
 */
package com.talridex.ui.im;

import android.graphics.Bitmap;

import com.talridex.util.DateUtils;
import com.talridex.util.ImageUtils;

/**
 * Shrinks a picked image, sends it as an image message, then sends chatHandler message 6.
 */
class SendImageTask implements Runnable {
	final ChatActivity activity;

	private String path ;
	
	public SendImageTask(ChatActivity activity,String path){
		this.activity = activity;
		this.path = path;
	}
    @Override
    public void run() {
		Bitmap resizeBitmap = ImageUtils.loadThumbnail(path,1000);
		
		// If loading fails, path keeps the original file, which is then sent unchanged.
		if (resizeBitmap != null) {
			String fileName = new StringBuilder(String.valueOf(DateUtils.getNowMillis())).toString();
			path = ImageUtils.saveBitmapToAppDir(activity.context,fileName,resizeBitmap);
			resizeBitmap.recycle();
		}
		
		String thumbPath = activity.createSmallImage(1, path);
		activity.sendMessage(1, 0, path, 0, thumbPath);
		
		// Message 6 is posted even after a failed load.
		activity.chatHandler.sendEmptyMessage(6);
    }
    

}
