/*
 * Sleeps 300 ms on the calling thread, then posts message 2 to the dialog's handler; an interrupt
 * cuts the wait short, but the message is still sent.
 */
package com.talridex.widget;

/**
 * 分享面板收起动画结束后关闭弹窗（消息 2）
 */
class ExpDeleteCancelListener implements Runnable {

	final ShareDialog dialog;

	ExpDeleteCancelListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		dialog.handler.sendEmptyMessage(2);
	}
}
