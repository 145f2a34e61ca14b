/*
 * Handles a GreetActivity.Receiver broadcast that carries an IMOtherMsg extra. It posts message 1
 * so the handler inserts the greeting at the top. If a greeting from the same sender is already
 * listed, it moves the new one to the top itself and posts 2 so the handler only redraws.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.talridex.entity.IMOtherMsg;

import java.io.Serializable;

class GreetMessageReceiver extends BroadcastReceiver {
	private final GreetActivity activity;

	GreetMessageReceiver(GreetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Serializable msg = intent.getSerializableExtra("imothermsg.key");
		if(msg != null) {
			Message m = new Message();
			GreetActivity a = activity;
			if(action.equals("GreetActivity.Receiver")) { // 新的招呼
				m.what = 1;
				m.obj = msg;
				IMOtherMsg other = (IMOtherMsg) m.obj;
				for(IMOtherMsg greet : a.greetList) {
					if(greet.getFrom().equals(other.getFrom())) {
						m.what = 2;
						// The loop breaks right after the removal, so the for-each never advances
						// over the changed list.
						a.greetList.remove(greet);
						a.greetList.add(0, other);
						break;
					}
				}
				a.handler.sendMessage(m);
			}
		}
	}
}
