/*
 * Closes the adapter's progress dialog if there is one and shows a success or failure toast;
 * because it touches views, it has to run on the main thread.
 */
package com.talridex.adapter;

import com.talridex.widget.DialogUtil;

class RemoveResultTask implements Runnable {
	final GroupUserAdapter adapter;
	private final boolean success;

	RemoveResultTask(GroupUserAdapter adapter, boolean success) {
		this.adapter = adapter;
		this.success = success;
	}


	public void run() {
		if (adapter.dialog != null) {
			adapter.dialog.dismiss();
		}
		String info = success ? "移除成功" : "移除失败";
		DialogUtil.showToast(adapter.context, info);
	}

}
