/*
 * Sleeps 300 ms on the calling thread, then posts message 1 to the menu's handler; an interrupt
 * ends the wait early, but the message is still sent.
 */
package com.talridex.widget;

/**
 * 菜单项收起动画结束后关闭弹窗（消息 1）
 */
class FadeOutRunnable implements Runnable {

	final PublishPopupMenu menu;

	FadeOutRunnable(PublishPopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		menu.handler.sendEmptyMessage(1);
	}
}
