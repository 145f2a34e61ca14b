/*
 * Streams a video from url into a SurfaceView. One click method, mediaplay, serves the prepare,
 * pause, replay and stop buttons. Prepare starts a VideoForUrlLoadTask on a new thread. playFrom
 * resets the player, sets url as its source and the surface holder as its display, and prepares
 * asynchronously, handing the start position to a VideoForUrlPreparedListener. The player is
 * released and set to null in onDestroy.
 */
package com.talridex.ui.personal;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;

public class VideoForUrlActivity extends ActivityBackupSupport {

	/**
	 * Holds the "path" extra read in onCreate.
	 */
	String path;

	int savedPosition;

	/**
	 * Read by playFrom as the data source, so it must be set before replay or playFrom can load
	 * anything.
	 */
	String url;

	MediaPlayer mediaPlayer;

	private SurfaceView surfaceView;

	/**
	 * True only after the pause button paused a playing video. It lets a second tap resume, while
	 * a stopped or unprepared player is left alone.
	 */
	private boolean paused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_for_url_activity);
		mediaPlayer = new MediaPlayer();
		// 获得SurfaceView
		surfaceView = (SurfaceView) this.findViewById(R.id.videoview);
		// 设置Surface不维护自己的缓冲区
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setFixedSize(176, 144); // 设置分辨率
		// 设置该组件不会让屏幕自动关闭
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(
				new VideoForUrlSurfaceCallback(this));
		path = getIntent().getStringExtra("path");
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
	protected void onDestroy() {
		mediaPlayer.release();
		mediaPlayer = null;
		super.onDestroy();
	}

	public void mediaplay(View v){
		switch (v.getId()) {
		case R.id.prepare_play:
			new Thread(new VideoForUrlLoadTask(VideoForUrlActivity.this))
					.start();
			break;
		case R.id.pause:
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				paused = true;
			} else if (paused) {
				mediaPlayer.start();
				paused = false;
			}
			break;
		// Replay seeks to 0 while playing. Otherwise it rebuilds the player from url at 0 ms, but
		// only once url is set.
		case R.id.replay_all:
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.seekTo(0);
			} else if (url != null) {
				playFrom(0);
			}
			break;
		case R.id.stop:
			// Stop acts only while playing. After that, replay falls through to playFrom because
			// the player is no longer playing.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			break;
		}
	}
	
	/**
	 * reset returns the player to its idle state, so a new source can be set whatever state it was
	 * in. msec goes to the prepared listener, which receives it once preparing ends. Any exception
	 * is only printed.
	 */
	final void playFrom(int msec) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.setDisplay(surfaceView.getHolder());
			// The listener is set before prepare, so it is there when preparing completes.
			mediaPlayer
					.setOnPreparedListener(new VideoForUrlPreparedListener(
							VideoForUrlActivity.this, msec));
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
