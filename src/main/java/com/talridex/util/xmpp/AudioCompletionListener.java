/*
 * When a voice clip ends, releases the VoicePlayer's MediaPlayer and then asks the player to stop
 * playback. Any exception is logged rather than thrown out of the callback.
 */
package com.talridex.util.xmpp;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer player;

	AudioCompletionListener(final VoicePlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		try{
			player.player.release();
			player.stopPlayback();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
