/*
 * Ties playback to the video surface. When the surface is destroyed during playback, it saves the
 * position and stops. When a surface is created again and a url is known, it resumes from that
 * position and then clears it, so the resume happens only once.
 */
package com.talridex.ui.personal;

import android.view.SurfaceHolder;

final class VideoForUrlSurfaceCallback implements SurfaceHolder.Callback {
    final VideoForUrlActivity activity;

    VideoForUrlSurfaceCallback(VideoForUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (activity.savedPosition > 0 && activity.url != null) {
            activity.playFrom(activity.savedPosition);
            activity.savedPosition = 0;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (activity.mediaPlayer.isPlaying()) {
            activity.savedPosition = activity.mediaPlayer.getCurrentPosition();
            activity.mediaPlayer.stop();
        }
    }
}
