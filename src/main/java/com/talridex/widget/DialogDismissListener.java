/*
 * Dismiss listener for the record dialog that checks the RecordButton's mediaRecorder field and
 * leaves the release to releaseRecorder.
 */
package com.talridex.widget;

import android.content.DialogInterface;

/**
 * 录音对话框消失监听器
 * 对话框被关掉时若仍在录音则释放录音机
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {

	final RecordButton button;

	DialogDismissListener(RecordButton button) {
		this.button = button;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (button.mediaRecorder != null) {
			button.releaseRecorder();
		}
	}
}
