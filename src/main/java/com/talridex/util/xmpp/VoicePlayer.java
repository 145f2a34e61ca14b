/*
 * Plays voice clips by file path through one MediaPlayer held by a static singleton, and animates
 * the tapped button. play chooses between stopping and switching clips. startPlayback replaces and
 * synchronously prepares the player, then starts the animation. stopPlayback clears the flags,
 * restores the idle image and stops the player. stopAll lets other code stop whatever is playing.
 */
package com.talridex.util.xmpp;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageButton;

import com.talridex.activity.R;

import java.io.IOException;

/**
 * Single voice-message player: one clip at a time, with its button showing the play animation.
 */
public class VoicePlayer {

	public static VoicePlayer instance;
	/**
	 * Replaced by a fresh instance for every clip, so the initial one is only released when the
	 * first clip starts.
	 */
	MediaPlayer player = new MediaPlayer();
	/**
	 * started drives the toggle in play; playing is what isPlaying reports, and it gates the
	 * animation in startPlayback.
	 */
	private boolean started = false, playing = false;
	private String path;
	private ImageButton playButton;
	private AnimationDrawable animation;
	/**
	 * Chooses between the self and other animation while playing, and the matching idle image on
	 * stop.
	 */
	private boolean self = false;
	
	public static VoicePlayer getInstance(){
		if(instance == null)
			instance = new VoicePlayer();
		return instance;
	}
	
	/**
	 * Calling play again on the clip already started stops it, so the call acts as a toggle. Any
	 * other path stops the current clip first.
	 */
	public void play(String path, ImageButton playButton, boolean self){
		if(started && this.path != null && this.path.equals(path))// 让播放停止
			stopPlayback();
		else{// 播放
			stopPlayback();
			this.path = path;
			this.playButton = playButton;
			this.self = self;
			// Must be set before startPlayback, which starts the animation only while playing is
			// true.
			playing = true;
			startPlayback();
		}
	}
	
	private void startPlayback() {
		// Each clip gets a fresh player with listeners that reset the button when playback ends or
		// fails.
		player.release();
		player = new MediaPlayer();
		player.setOnCompletionListener(new AudioCompletionListener(this));
		player.setOnErrorListener(new AudioErrorListener(this));
		try{
			player.reset();
			player.setDataSource(path);
			// prepare() is synchronous, so this call blocks until the file is ready to play.
			player.prepare();
			player.start();
			if(playButton != null){
				if (playing) {
					Log.e("AudioPlayer", "是否是本人：" + self);
					if(self)
						playButton.setBackgroundResource(R.anim.play_audio_self);
					else
						playButton.setBackgroundResource(R.anim.play_audio_other);
					animation = (AnimationDrawable) playButton.getBackground();
					animation.start();
					// started is set only when a button is given, so the toggle in play depends on
					// one.
					started = true;
				}else
					animation = (AnimationDrawable) playButton.getBackground();
			}
		}catch (IllegalArgumentException ex){
			// On a bad path, wrong state or unreadable file, the new player is released and the
			// error only logged; no exception reaches the caller of play.
			player.release();
			ex.printStackTrace();
		}catch (IllegalStateException e) {
			player.release();
			e.printStackTrace();
		} catch (IOException e) {
			player.release();
			e.printStackTrace();
		}
	}
	
	/**
	 * Restores the button's idle image for the sender's side and forgets the button. Stop errors
	 * from an already released player are only logged.
	 */
	final void stopPlayback() {
		started = false;
		playing = false;
		if(animation != null)
			animation.stop();
		if(playButton != null){
			if(self)
				playButton.setBackgroundResource(R.drawable.chat_from_voice_playing);
			else
				playButton.setBackgroundResource(R.drawable.chat_to_voice_playing);
		}
		try {
			player.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// Forgetting the button means a later stopPlayback no longer changes this button's
		// background.
		playButton = null;
	}
	
	public boolean isPlaying(){
		return playing;
	}
	
	public static void stopAll(){
		getInstance().stopPlayback();
	}
}
