/*
 * Starts playback once the media player is prepared and, when the seek position given is positive,
 * jumps there; 0 or less plays from the start.
 */
package com.talridex.ui.personal;

import android.media.MediaPlayer;

final class VideoForUrlPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoForUrlActivity activity;
    private int seekPosition;

    public VideoForUrlPreparedListener(VideoForUrlActivity activity, int seekPosition) {
        this.activity = activity;
        this.seekPosition = seekPosition;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.mediaPlayer.start();
        if (seekPosition > 0) {
            activity.mediaPlayer.seekTo(seekPosition);
        }
    }
}
