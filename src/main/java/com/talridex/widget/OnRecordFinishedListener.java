package com.talridex.widget;

/**
 * Told when a RecordButton has finished a recording.
 */
public interface OnRecordFinishedListener {

	/**
	 * @param path the recorded file
	 * @param seconds the length of the recording in seconds
	 */
	void onRecordFinished(String path, int seconds);
}
