/*
 * Polls the recorder's amplitude every 100 ms until stopRunning or an interrupt, and sends the
 * matching level to the button's handler as the message's what. running is volatile so a stop
 * called from another thread is seen at the next check.
 */
package com.talridex.widget;

/**
 * 录音音量线程
 * 每 100 毫秒读取一次录音振幅，换算成音量级别发给 RecordButton.handler
 */
class RecordLevelThread extends Thread {

	final RecordButton button;
	private volatile boolean running = true;

	RecordLevelThread(RecordButton button) {
		this.button = button;
	}

	void stopRunning() {
		running = false;
	}

	@Override
	public void run() {
		while (running) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
			// Skips a round while stopping, while no recorder exists, or below when reading the
			// amplitude throws.
			if (!running || button.mediaRecorder == null) {
				continue;
			}
			int amplitude;
			try {
				amplitude = button.mediaRecorder.getMaxAmplitude();
			} catch (Exception e) {
				continue;
			}
			// 振幅 0-32767 分成 8 级
			int level = amplitude * RecordButton.volumeImageResIds.length / 32768;
			// With 8 images, amplitude 20000 gives 20000*8/32768 = 4.
			button.handler.sendEmptyMessage(level);
		}
	}
}
