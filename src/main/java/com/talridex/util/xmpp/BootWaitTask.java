/*
 * Polls on its own thread every three seconds until CommonUtils reports external storage mounted.
 * It then sends message 1 to the receiver's handler and ends.
 */
package com.talridex.util.xmpp;

import com.talridex.util.CommonUtils;

class BootWaitTask implements Runnable {
	final BootReceiver receiver;

	BootWaitTask(final BootReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		while (true) {
			if (CommonUtils.isExternalStorageMounted()) {
				receiver.handler.sendEmptyMessage(1);
				break;
			} else {
				receiver.handler.sendEmptyMessage(0);
				try {
					// An interrupt is only logged, and the loop keeps polling.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
