/*
 * Works out where the video lives and starts playback from position 0.
 */
package com.talridex.ui.personal;

import android.os.Environment;

import java.io.File;

class VideoForUrlLoadTask implements Runnable {
    final VideoForUrlActivity activity;

    VideoForUrlLoadTask(VideoForUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //check the path format and determine the video is saved on sdcard or server
        if (activity.path.startsWith("http")) {
            activity.url = activity.path;
            activity.playFrom(0);
        } else {
            File file = new File(Environment.getExternalStorageDirectory(), activity.path);
            if (file.exists()) {
                activity.url = file.getAbsolutePath();
                activity.playFrom(0);
            } else {
                activity.url = null;
            }
        }
    }
}
