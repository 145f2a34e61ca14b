/*
 * Runnable holding one message that, when run, shows it as a toast with the scan-info activity's
 * context.
 */
package com.talridex.ui.im;

import com.talridex.widget.DialogUtil;

class ToastTask implements Runnable {
		final GroupScanInfoActivity activity;
		private final String message;

		ToastTask(final GroupScanInfoActivity activity, String message) {
			this.activity = activity;
			this.message = message;
		}

		public void run() {
			DialogUtil.showToast(activity.context, message);
		}
	}
