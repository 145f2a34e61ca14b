/*
 * On a playback error, releases the VoicePlayer's MediaPlayer and stops playback the same way as
 * the completion listener.
 */
package com.talridex.util.xmpp;

import android.media.MediaPlayer;

class AudioErrorListener implements MediaPlayer.OnErrorListener {
	final VoicePlayer player;

	AudioErrorListener(final VoicePlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int arg1, int arg2) {
		try{
			player.player.release();
			player.stopPlayback();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false tells MediaPlayer the error was not handled, so it then calls the
		// completion listener if one is set.
		return false;
	}
}
