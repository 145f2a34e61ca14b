/*
 * Records a clip of at most MAX_SECONDS seconds on a camera preview. surfaceCreated opens the
 * camera, and the record button switches between startRecord and stopRecord. While recording, the
 * handler ticks once a second to update the counter and calls stopRecord when time runs out.
 * stopRecord releases the recorder, makes a thumbnail, and passes both paths to returnVideo, which
 * finishes the activity. The shared recording flag keeps the button, the ticks and onPause in
 * step.
 */
package com.talridex.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.ui.personal.SaveBasicActivity;
import com.talridex.util.StorageFiles;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.io.File;

/**
 * 录制视频：按一下开始，再按一下（或满10秒）结束，生成缩略图。
 * 结束后返回video_result_data（视频路径）和videoImage（缩略图路径）；
 * openType=1（发布菜单“录像”）时改为带着这两个值打开SaveBasicActivity。
 */
public class RecorderActivity extends ActivityBackupSupport implements SurfaceHolder.Callback {
	/** 最长录制秒数 */
	private static final int MAX_SECONDS = 10;

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Button recordButton;
	private TextView timeText;
	private TitleBarView titleBarView;
	/**
	 * Opened in surfaceCreated and released in surfaceDestroyed. It is null when opening failed;
	 * the recorder is then not given this camera.
	 */
	private Camera camera;
	private MediaRecorder mediaRecorder;
	private File videoFile;
	/**
	 * True only between a successful start and the next stopRecord. The button and the timer ticks
	 * both check it.
	 */
	private boolean recording;
	/**
	 * Counts completed one-second ticks since recording started. It is reset to 0 by startRecord.
	 */
	private int seconds;
	private int openType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recorder_video);
		// Defaults to 0, which returns the result to the caller instead of opening
		// SaveBasicActivity.
		openType = getIntent().getIntExtra("openType", 0);
		titleBarView = (TitleBarView) findViewById(R.id.titleBarView);
		titleBarView.setTitleText("录像");
		titleBarView.setBtnLeft(R.drawable.btn_white_back);
		titleBarView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();
		// The camera is opened only through this callback, once the preview surface exists.
		surfaceHolder.addCallback(this);
		timeText = (TextView) findViewById(R.id.record_time);
		recordButton = (Button) findViewById(R.id.record_button);
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recording) {
					stopRecord();
				} else {
					startRecord();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		// Leaving the screen mid-recording stops the clip. That also returns it and finishes the
		// activity if a thumbnail can be made.
		if (recording) {
			stopRecord();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// A failure to open or start the preview is logged, and the camera is released so it
			// is left null.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	private void releaseCamera() {
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// release runs even when stopPreview threw, so the camera is never left held by this
			// activity.
			camera.release();
			camera = null;
		}
	}

	private void startRecord() {
		// The file name comes from the current time in milliseconds, so each recording gets a new
		// file.
		videoFile = StorageFiles.getMp4File(this, String.valueOf(System.currentTimeMillis()));
		mediaRecorder = new MediaRecorder();
		try {
			if (camera != null) {
				// MediaRecorder can only use a camera this process has unlocked. The lock is taken
				// back in stopRecord.
				camera.unlock();
				mediaRecorder.setCamera(camera);
			}
			// MediaRecorder needs this order: sources, then output format, then encoders, preview
			// and output file, then prepare and start.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			mediaRecorder.setOutputFile(videoFile.getPath());
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
			DialogUtil.showToast(this, "无法录像");
			return;
		}
		recording = true;
		seconds = 0;
		recordButton.setText("停止");
		timeText.setText("0/" + MAX_SECONDS);
		// The first tick comes one second after recording starts. Each later tick is scheduled by
		// the handler itself.
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	private void stopRecord() {
		// Dropping pending ticks stops a queued tick from calling stopRecord a second time.
		handler.removeMessages(1);
		recording = false;
		recordButton.setText("录制");
		if (mediaRecorder != null) {
			try {
				// stop throws when too little data was recorded. The error is only logged, and the
				// file is still checked below.
				mediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (camera != null) {
			try {
				// Locking gives the camera back to this process, so it can be previewed and
				// released again.
				camera.lock();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Without an existing file nothing is returned, and the activity stays open.
		if (videoFile != null && videoFile.exists()) {
			String videoImage = StorageFiles.saveSmallThumbnail(videoFile.getPath(), this);
			// An empty thumbnail path counts as a failed recording. A toast is shown and the
			// activity stays open.
			if (StringUtil.isEmpty(videoImage)) {
				DialogUtil.showToast(this, "录像失败");
				return;
			}
			returnVideo(videoFile.getPath(), videoImage);
		}
	}

	private void returnVideo(String videoPath, String videoImage) {
		// With openType 1 the paths go to a newly started SaveBasicActivity. Otherwise they return
		// to the caller as a RESULT_OK result.
		if (openType == 1) {
			Intent intent = new Intent(this, SaveBasicActivity.class);
			intent.putExtra("video_result_data", videoPath);
			intent.putExtra("videoImage", videoImage);
			startActivity(intent);
		} else {
			Intent data = new Intent();
			data.putExtra("video_result_data", videoPath);
			data.putExtra("videoImage", videoImage);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	/** 1 每秒更新录制时间，满MAX_SECONDS秒自动停止 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The recording check makes a tick that arrives after stopRecord do nothing.
			if (msg.what == 1 && recording) {
				seconds++;
				timeText.setText(seconds + "/" + MAX_SECONDS);
				// The tenth tick sets seconds to 10, shows "10/10" and stops. Earlier ticks such
				// as the third show "3/10" and schedule the next one.
				if (seconds >= MAX_SECONDS) {
					stopRecord();
				} else {
					sendEmptyMessageDelayed(1, 1000);
				}
			}
		}
	};
}
