/*
 * Plays a local video, named by the "path" extra, in a square TextureView as wide as the screen.
 * The MediaPlayer is created in onCreate but gets its source only once the texture's surface
 * exists: onSurfaceTextureAvailable wraps the surface and calls prepareVideo, which prepares and
 * seeks to the start. The play button starts playback and hides itself. Tapping the video pauses
 * and shows the button again, as do completion and onStop. Back stops the player and finishes, and
 * onDestroy releases it. When a "videoImagePath" extra is present, the title bar also offers a
 * delete text.
 */
package com.talridex.ui.personal;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.widget.TitleBarView;

public class VideoActivity extends ActivityBackupSupport implements
		MediaPlayer.OnCompletionListener, TextureView.SurfaceTextureListener,
		View.OnClickListener {
	/**
	 * Passed to setDataSource in prepareVideo. A path the player rejects ends in that method's
	 * catch block, which hides the play button.
	 */
	private String videoPath;
	private MediaPlayer mediaPlayer;
	private TextureView textureView;
	private ImageView playButton;
	/**
	 * Set only when the "videoImagePath" extra is present. That same condition adds the right-hand
	 * delete text to the title bar.
	 */
	private String videoImagePath;
	private TitleBarView titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		videoPath = getIntent().getStringExtra("path");

		// The screen metrics are used only to size the video layout below.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		textureView = (TextureView) findViewById(R.id.video);
		titleBar = (TitleBarView) findViewById(R.id.titleBarView);
		titleBar.setTitleText("视频");
		titleBar.setBtnLeft(R.drawable.ic_back);
		if (getIntent().getStringExtra("videoImagePath") != null) {
			videoImagePath = getIntent().getStringExtra("videoImagePath");
			titleBar.setTopRightText("删除");
		}
		titleBar.setBtnLeftOnclickListener(new VideoBackListener(this));
		titleBar.setTopRightTextOnclickListener(new VideoResultListener(this));
		RelativeLayout video_reLayout = (RelativeLayout) findViewById(R.id.video_layout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video_reLayout
				.getLayoutParams();
		params.width = dm.widthPixels;
		// Height is set equal to width, so on a 1080-pixel-wide screen the video area is 1080 by
		// 1080 pixels.
		params.height = params.width;
		video_reLayout.setLayoutParams(params);
		// This listener drives preparation: nothing is loaded into mediaPlayer until the texture
		// reports its surface as available.
		textureView.setSurfaceTextureListener(this);
		textureView.setOnClickListener(this);
		playButton = (ImageView) findViewById(R.id.playButton);
		playButton.setOnClickListener(this);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		setIsCloseView(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		// Pausing here keeps playback from running in the background; the play button is shown
		// so playback can resume.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setVisibility(View.VISIBLE);
		}
		super.onStop();
	}

	/**
	 * Reset first, so the player can be configured again from whatever state it is in. Looping is
	 * off, so onCompletion fires at the end and shows the play button again.
	 */
	private void prepareVideo(Surface surface) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.setSurface(surface);
			mediaPlayer.setLooping(false);
			// Synchronous prepare runs on the UI thread; any failure is logged, the player is
			// reset and the play button is hidden.
			mediaPlayer.prepare();
			// After a successful prepare, the player is positioned at the start, ready for the
			// play button.
			mediaPlayer.seekTo(0);
		} catch (Exception e) {
			Log.e("VideoActivity", "prepareVideo failed", e);
			mediaPlayer.reset();
			playButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	/**
	 * Returning false tells TextureView not to release the SurfaceTexture itself.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

		return false;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// A new Surface wraps the texture each time it becomes available, and preparation starts
		// over on it.
		Surface surface2 = new Surface(surface);
		prepareVideo(surface2);
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Play starts only when not already playing, and always hides the button. A tap on the
		// video pauses only while playing.
		switch (v.getId()) {
		case R.id.playButton:
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
			playButton.setVisibility(View.GONE);
			break;
		case R.id.video: 
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playButton.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through stopAndExit instead of the default handling, so the player is stopped
		// before finish. Release follows later, in onDestroy.
		stopAndExit();
	}

	@Override
	protected void onDestroy() {
		// After release the player can no longer be used, so this runs last, right before the
		// superclass teardown.
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * 停止播放并关闭界面
	 * */
	private void stopAndExit() {
		mediaPlayer.stop();
		finish();
	}

}
