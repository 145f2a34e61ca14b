/*
 * Reads up to 30 stored greetings (other_type 2) on a worker thread, starting at counter +
 * pageOffset × 30. It marks unread ones as read in storage, advances pageOffset and sends 0 to
 * GreetHandler.
 */
package com.talridex.ui.im;

import android.content.Intent;

import com.talridex.data.OtherMessageDao;
import com.talridex.entity.IMOtherMsg;

class GreetLoadTask implements Runnable {
	private final GreetActivity activity;

	GreetLoadTask(GreetActivity activity) {
		this.activity = activity;
	}

	public void run() {
		GreetActivity a = activity;
		// For example, pageOffset 1 with 2 live inserts reads from row 32.
		a.tempList = OtherMessageDao.getInstance(a.context)
				.findPage(new String[]{"other_type"},
						new String[]{"2"},
						a.counter + (a.pageOffset * 30), 30);
		// 消除未读标志
		for(IMOtherMsg imMsg : a.tempList) {
			if(imMsg.getStatus() == 1) {
				imMsg.setStatus(0);
				imMsg.setCount(0);
				OtherMessageDao.getInstance(a.context).updateWhere(imMsg, new String[]{"id"}, new String[]{imMsg.getId() + ""});
			}
		}
		a.pageOffset++;
		a.handler.sendEmptyMessage(0);
		// No imothermsg.key extra is attached, so GreetMessageReceiver does nothing with this
		// broadcast.
		Intent callbackIntent = new Intent("GreetActivity.Receiver");
		callbackIntent.putExtra("count", 0);
		a.context.sendBroadcast(callbackIntent);
	}
}
