/*
 * Sets the volume image to the level in msg.what, clamped to the image array's index range;
 * nothing happens while no volume image is set.
 */
package com.talridex.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 录音音量处理器
 * msg.what 为音量级别（0-7），显示对应的音量图片
 */
class RecordHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (RecordButton.volumeImage == null) {
			return;
		}
		int level = Math.max(0, Math.min(RecordButton.volumeImageResIds.length - 1, msg.what));
		RecordButton.volumeImage.setImageResource(RecordButton.volumeImageResIds[level]);
	}
}
