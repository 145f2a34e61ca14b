/*
 * Runs on the UI thread after FetchMerchantTask and dismisses the adapter's loading dialog,
 * reached through the task's listener, if one exists.
 */
package com.talridex.adapter;

class DismissDialogTask implements Runnable {
	final FetchMerchantTask task;
	DismissDialogTask(FetchMerchantTask task) {
		this.task = task;
	}


	public void run() {
		if (task.listener.adapter.dialog != null) {
			task.listener.adapter.dialog.dismiss();
		}
	}
}
