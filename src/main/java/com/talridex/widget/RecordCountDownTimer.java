/*
 * Counts recording time on RecordButton: each tick and the final callback add 1000 ms to
 * recordDuration, and the end of the countdown calls releaseRecorder.
 */
package com.talridex.widget;

import android.os.CountDownTimer;

/**
 * 录音计时器
 * 每次 tick 累加录音时长；到达上限时停止录音
 */
class RecordCountDownTimer extends CountDownTimer {

	final RecordButton button;

	RecordCountDownTimer(RecordButton button, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.recordDuration += 1000;
	}

	@Override
	public void onFinish() {
		// 60 秒上限已到：停止录音，松开时按完成处理
		button.recordDuration += 1000;
		button.releaseRecorder();
	}
}
