/*
 * Plays one video, taken from the "path" extra, in a VideoView with standard playback controls. It
 * chooses URI or file playback by the form of the path. Umeng page timing brackets each period the
 * screen is visible.
 */
package com.talridex.ui.personal;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.util.StringUtil;

/**
 * 低于 4.0 的系统播放视频：网络地址或本地文件都交给 VideoView（extra "path"）。
 */
public class VideoBelowICSActivity extends ActivityBackupSupport {

	String path;

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_below_ics);
		findViewById(R.id.video_back).setOnClickListener(
				new VideoBelowICSBackListener(this));
		videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		path = getIntent().getStringExtra("path");
		// With a missing or empty extra the screen still opens, but nothing is loaded or started.
		if (StringUtil.isNotEmpty(path)) {
			// Network paths go through Uri.parse; anything else is treated as a local file path.
			if (StringUtil.isNetworkPath(path)) {
				videoView.setVideoURI(Uri.parse(path));
			} else {
				videoView.setVideoPath(path);
			}
			videoView.requestFocus();
			videoView.start();
		}
		setIsCloseView(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onPageStart and onResume calls in onResume, so each visible period is
		// timed from start to end.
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
		// Playback is stopped before the superclass teardown runs, so the media player is released
		// when the screen closes.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
