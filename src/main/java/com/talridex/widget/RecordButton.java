/*
 * Implements a hold-to-talk button that records microphone audio to AMR files while pressed and
 * reports the result on release. Pressing starts a recorder and a dialog. Dragging up past a
 * threshold enters a cancel zone that stops the current segment, and dragging back resumes into a
 * new segment file, so one press can yield several files in tempPaths. Releasing either finishes
 * or cancels: finishing needs at least minDuration of audio and merges the segments into one file
 * for the listener, while cancelling deletes them. The flags recording, starting and stopped
 * coordinate these steps, and releaseRecorder runs before any merge or delete.
 */
package com.talridex.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;
import com.talridex.util.StorageFiles;
import com.talridex.util.xmpp.VoicePlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class RecordButton extends Button {
	/** on record finished */
	private OnRecordFinishedListener finishedListener;
	/** Dialog */
	private Dialog recordDialog;
	/**
	 * The dialog views are static, so every RecordButton shares them, and each press replaces them
	 * with the views of the newly inflated dialog.
	 */
	private static View recordDialogView;
	/**
	 * indicate image of voice.
	 */
	static ImageView volumeImage;
	/** tip of hint */
	static TextView hintText;
	/** tip of cancel hint */
	private static TextView cancelHintText;
	/** MediaRecorder */
	MediaRecorder mediaRecorder;

	private RecordLevelThread levelThread;
	private RecordCountDownTimer countDownTimer;

	private String outputPath;
	private String resultPath = null;
	private List<String> tempPaths = new ArrayList<String>();

	/**
	 * In milliseconds; compared with recordDuration, which the listener receives in whole seconds.
	 */
	private final int minDuration = 2000; // Audio recording time shortest value
	int recordDuration; // The audio record the length of time
	private int recordState = 1; // 1 keeps the recording, 0 cancels it

	private boolean recording = false;// Have been recording audio input
	/**
	 * True while startMediaRecorder is setting up; ACTION_UP waits on it so a release cannot
	 * finish a recorder that is still starting.
	 */
	private boolean starting = false;
	/**
	 * Set on release so that a later startMediaRecorder call does nothing.
	 */
	private boolean stopped = false;
	Handler handler;

	/** Volume level images */
	static int[] volumeImageResIds = { R.drawable.chat_voice_amp1, R.drawable.chat_voice_amp2,
			R.drawable.chat_voice_amp3, R.drawable.chat_voice_amp4, R.drawable.chat_voice_amp5,
			R.drawable.chat_voice_amp6, R.drawable.chat_voice_amp7, R.drawable.chat_voice_amp8 };

	private DialogInterface.OnDismissListener dismissListener = new DialogDismissListener(
			this);

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RecordButton(Context context) {
		super(context);
		initView();
	}

	/**
	 * Set on record load end callback see
	 * {@link OnRecordFinishedListener#onRecordFinished(String, int)}.
	 * 
	 * @param listener
	 *            OnRecordFinishedListener
	 */
	public void setOnFinishedRecordListener(OnRecordFinishedListener listener) {
		this.finishedListener = listener;
	}

	/**
	 * Initialization UI
	 */
	private void initView() {

		handler = new RecordHandler();

		setTextAppearance(getContext(), R.style.record_btn_text_normal);

		setMinHeight(CommonUtils.dpToPx(getContext(), 32));
	}

	/**
	 * According to various touch state performs a different operation
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		float currentY = event.getY();

		switch (action) {
		// press down
		case MotionEvent.ACTION_DOWN:
			// Cleared on each press so that startMediaRecorder is allowed to run.
			stopped = false;

			setText("松开结束");
			setTextAppearance(getContext(), R.style.record_btn_text_pressed);
			setBackgroundResource(R.drawable.draw_orange_3);
			startRecording();
			break;
		case MotionEvent.ACTION_UP:
			stopped = true;
			// Wait until the recorder has started
			while (starting) {
				try {
					// Blocks the calling thread in 200 ms steps until starting is cleared, either
					// at the end of startMediaRecorder or by releaseRecorder.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			setText("按住说话");
			setTextAppearance(getContext(), R.style.record_btn_text_normal);
			setBackgroundResource(R.drawable.draw_whiteorange_3);
			// On release
			if (outputPath != null) {
				// outputPath is null when starting failed, so a failed press skips both finish and
				// cancel. recordState reflects the last move event.
				if (recordState == 1)
					finishRecording();
				else
					cancelRecording();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (outputPath != null) {
				// getY is relative to the button's top, so a value below -120 means the finger is
				// more than 120 px above the button.
				if (currentY < -120) {
					recordState = 0;
					setText("松开取消");
					cancelHintText.setText("松开取消");

					// Stops the current segment but keeps its file in tempPaths so it can still be
					// merged.
					if (recording)
						releaseRecorder();

				} else {
					recordState = 1;
					setText("松开结束");
					cancelHintText.setText("上滑取消");

					if (!recording) {
						// Resume recording into a new segment
						try {
							// Each resume records into a fresh file appended to tempPaths;
							// mergeRecordings later joins all of them.
							outputPath = StorageFiles.getAmrFile(getContext())
									.getPath();
							tempPaths.add(outputPath);
							startMediaRecorder();
						} catch (IllegalStateException e) {
							e.printStackTrace();
							// On failure, the segments recorded so far are finished through the
							// usual path, and outputPath is cleared so the release does nothing
							// more.
							finishRecording();
							outputPath = null;
							DialogUtil.showToast(getContext(), "语音初始化异常");
						} catch (IOException e) {
							e.printStackTrace();
							finishRecording();
							outputPath = null;
							DialogUtil.showToast(getContext(), "语音初始化异常");
						}
					}
				}
			}
			break;
		}

		// Consuming every event keeps MOVE and UP events coming to this button.
		return true;
	}

	/** open media recorder */
	private void startRecording() {
		// Stops other voice playback before the microphone is taken.
		VoicePlayer.stopAll();
		tempPaths.clear();
		recordState = 1;
		recordDuration = 0;

		recordDialog = new Dialog(getContext(), R.style.record_dialog);
		recordDialogView = LayoutInflater.from(getContext()).inflate(
				R.layout.chat_voice_view, null);
		volumeImage = (ImageView) recordDialogView
				.findViewById(R.id.volume_img);
		volumeImage.setImageResource(R.drawable.chat_voice_amp1);

		hintText = (TextView) recordDialogView.findViewById(R.id.record_hint);
		cancelHintText = (TextView) recordDialogView
				.findViewById(R.id.cancel_hint);

		recordDialog.setContentView(recordDialogView);
		recordDialog.setOnDismissListener(dismissListener);

		recordDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		try {
			outputPath = StorageFiles.getAmrFile(getContext()).getPath();
			tempPaths.add(outputPath);
			startMediaRecorder();
			// The dialog is shown only after the recorder has started, so a failure leaves no
			// dialog open.
			recordDialog.show();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// releaseRecorder also resets starting, which startMediaRecorder left true when
			// prepare or start threw.
			releaseRecorder();
			outputPath = null;
			resultPath = null;
			DialogUtil.showToast(getContext(), "语音初始化异常");
		} catch (IOException e) {
			e.printStackTrace();
			releaseRecorder();
			outputPath = null;
			resultPath = null;
			DialogUtil.showToast(getContext(), "语音初始化异常");
		}
	}

	/**
	 * After finishing recording
	 */
	private void finishRecording() {
		// Releasing first closes the last segment file and drops segments under 500 ms, before the
		// length check and the merge.
		releaseRecorder();
		recordDialog.dismiss();
		// For example, a recordDuration of 1500 is rejected, while 5300 passes and is reported as
		// 5 seconds.
		if (recordDuration < minDuration) {
			// Shorter than the minimum time to set recording failed
			DialogUtil.showToast(getContext(), "录音时间太短");
			deleteTempFiles();
		} else {
			countDownTimer.cancel();

			this.mergeRecordings();
			// Finish recording callback
			if (finishedListener != null)
				finishedListener.onRecordFinished(resultPath, recordDuration / 1000);
		}
	}

	/**
	 * Consolidation of audio files
	 */
	private void mergeRecordings() {
		if (tempPaths.size() == 1) {
			// A single segment becomes the result as it is and is not deleted.
			resultPath = tempPaths.get(0);
		} else {
			resultPath = StorageFiles.getAmrFile(getContext()).getPath();
			File file = new File(resultPath);
			FileOutputStream outputStream = null;
			try {
				file.createNewFile();
				outputStream = new FileOutputStream(file);
			} catch (IOException e1) {
				e1.printStackTrace();
				deleteTempFiles();
				return;
			}
			RandomAccessFile randomAccessFile = null;
			try {
				for (int i = 0; i < tempPaths.size(); i++) {
					randomAccessFile = new RandomAccessFile(tempPaths.get(i),
							"r");
					// Every file after the first skips the six-byte AMR header, so the merged file
					// keeps one header followed by all frames.
					if (i != 0)
						randomAccessFile.seek(6); // Amr skip file head

					byte[] buffer = new byte[8 * 1024];
					int len = -1;
					while ((len = randomAccessFile.read(buffer)) != -1) {
						outputStream.write(buffer, 0, len);
					}
					randomAccessFile.close();
				}

				outputStream.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
			// The segments are deleted after copying; resultPath now names the merged file.
			deleteTempFiles();
		}
	}

	/**
	 * Delete the temporary file
	 */
	private void deleteTempFiles() {
		// Deletes the files but leaves the list, which startRecording clears on the next press.
		for (String tempPath : tempPaths) {
			File file = new File(tempPath);
			if (file.exists())
				file.delete();
		}
	}

	/**
	 * recording cancel
	 */
	private void cancelRecording() {
		releaseRecorder();
		recordDialog.dismiss();
		DialogUtil.showToast(getContext(), "录音已取消");
		deleteTempFiles();
		countDownTimer.cancel();
	}

	/**
	 * start recording
	 * 
	 * @throws IOException
	 */
	private void startMediaRecorder() throws IOException {
		// If the release has already happened, setup is skipped, so no recorder runs after the
		// finger is lifted.
		if (!stopped) {
			starting = true;
			recording = true;
			mediaRecorder = new MediaRecorder();
			mediaRecorder.reset();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// Raw AMR narrowband at 8 kHz mono gives the header-then-frames layout that
			// mergeRecordings concatenates.
			mediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(outputPath);
			mediaRecorder.setAudioSamplingRate(8000);
			mediaRecorder.setAudioChannels(1);
			mediaRecorder.prepare();
			mediaRecorder.start();

			// The countdown covers the rest of a 60,000 ms limit. For example, with recordDuration
			// at 15000 it runs for 45,000 ms, ticking each second.
			countDownTimer = new RecordCountDownTimer(this, 1000 * 60
					- this.recordDuration, 1000L);
			countDownTimer.start();

			levelThread = new RecordLevelThread(this);
			levelThread.start();
			// Cleared only on success; if prepare or start throws, releaseRecorder clears it
			// instead.
			starting = false;
		}
	}

	/**
	 * release recorder
	 */
	final void releaseRecorder() {
		// Clearing starting here lets a waiting ACTION_UP continue even when setup failed.
		recording = false;
		starting = false;
		if (levelThread != null) {
			levelThread.stopRunning();
			levelThread = null;
		}
		if (mediaRecorder != null) {
			try {
				// stop and release are tried separately, so a stop that throws, as MediaRecorder
				// does when no data was recorded, still lets the recorder be released.
				mediaRecorder.stop();
				countDownTimer.cancel();
			} catch (Exception e) {
				e.printStackTrace();
				DialogUtil.showToast(getContext(), "关闭语音异常");
			}
			try {
				mediaRecorder.release();
			} catch (Exception e) {
				e.printStackTrace();
				DialogUtil.showToast(getContext(), "关闭语音异常");
			}
			mediaRecorder = null;
		}
		// Probes the finished segment with MediaPlayer. A file that cannot be opened or lasts
		// under 500 ms is removed from tempPaths and deleted, so short fragments never reach the
		// merge.
		File file = new File(outputPath);
		if (file.exists()) {
			MediaPlayer mp = MediaPlayer.create(getContext(),
					Uri.parse(outputPath));
			if (mp == null || mp.getDuration() < 500) {
				tempPaths.remove(outputPath);
				file.delete();
			}
			if (mp != null)
				mp.release();
		}
	}
}
