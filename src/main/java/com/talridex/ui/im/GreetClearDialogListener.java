/*
 * Clears all greetings once confirmed. It deletes the stored greetings (other_type 2) and, for
 * each listed sender, their chat messages of chat type 2. It then empties the list and adapter and
 * updates the paging and empty views.
 */
package com.talridex.ui.im;

import android.content.DialogInterface;

import com.talridex.data.ChatMsgDao;
import com.talridex.data.OtherMessageDao;
import com.talridex.entity.IMOtherMsg;
import com.talridex.util.StringUtil;

class GreetClearDialogListener implements DialogInterface.OnClickListener {
	private final GreetActivity activity;

	GreetClearDialogListener(GreetActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		GreetActivity a = activity;
		OtherMessageDao.getInstance(a.context).deleteByColumn("other_type", "2");
		// Chat rows are deleted per sender before greetList is cleared, because the sender ids
		// come from that list.
		for(IMOtherMsg greet : a.greetList) {
			String[] columns = new String[]{"chatmsg_userId", "chatmsg_chatType"};
			String[] values = new String[]{StringUtil.parseUserId(greet.getFrom()) + "", "2"};
			ChatMsgDao.getInstance(a.context).deleteChatMsgs(columns, values, 0);
		}
		a.greetList.clear();
		a.adapter.clearDatas();
		a.adapter.notifyDataSetChanged();
		a.onDataLoaded(a.greetList);
		a.updateEmptyView();
	}
}
