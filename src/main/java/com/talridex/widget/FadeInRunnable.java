/*
 * Sleeps 300 ms on the calling thread, then posts message 2 to the menu's handler; an interrupt
 * ends the wait early, but the message is still sent.
 */
package com.talridex.widget;

/**
 * 菜单项动画结束后让标签渐现（消息 2）
 */
class FadeInRunnable implements Runnable {

	final PublishPopupMenu menu;

	FadeInRunnable(PublishPopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		menu.handler.sendEmptyMessage(2);
	}
}
