/*
 * Runs on the main thread for the greeting list. Message 0 applies a page loaded by GreetLoadTask,
 * 1 inserts a new greeting at the top, and 2 only redraws after GreetMessageReceiver has reordered
 * the list itself. Message 3 deletes the greeting at arg1 from storage and from the list. The
 * empty view is refreshed after every message.
 */
package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.GreetAdapter;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.OtherMessageDao;
import com.talridex.entity.IMOtherMsg;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class GreetHandler extends Handler {
	private final GreetActivity activity;

	GreetHandler(GreetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		GreetActivity a = activity;
		switch(msg.what) {
			case 0:
				if(a.tempList != null && a.tempList.size() > 0) {
					// GreetLoadTask increments pageOffset before sending 0, so a value of 1 means
					// the first page. That page replaces the list and gets a new adapter; later
					// pages are appended.
					if(a.pageOffset == 1) {
						a.greetList = a.tempList;
						a.adapter = new GreetAdapter(a.context, a.listView, a.greetList,
								a.handler);
						a.listView.setAdapter(a.adapter);
					} else {
						a.greetList.addAll(a.tempList);
						a.adapter.notifyDataSetChanged();
					}
				}
				a.onDataLoaded(a.tempList);
				break;
			case 1:
				if(msg.obj != null) {
					// GreetLoadTask adds counter to its query offset, which shifts later pages
					// past greetings inserted live at the top.
					a.counter ++;
					IMOtherMsg otherMsg = (IMOtherMsg) msg.obj;
					a.greetList.add(0, otherMsg);
					a.adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				a.adapter.notifyDataSetChanged();
				break;
			case 3:
				int index = msg.arg1;
				// The greeting row (by id) and the sender's chat-type-2 messages are both deleted
				// before the item leaves the list.
				if(a.greetList.get(index) != null) {
					OtherMessageDao.getInstance(a.context).deleteByColumn("id",
							a.greetList.get(index).getId() + "");
					ChatMsgDao.getInstance(a.context).deleteChatMsgs(new String[]{"chatmsg_userId",
									"chatmsg_chatType"},
							new String[]{StringUtil.parseUserId(a.greetList.get(index).getFrom()) + "",
							   "2"}, 0);
					a.greetList.remove(a.greetList.get(index));
					a.adapter.notifyDataSetChanged();
					a.onDataLoaded(a.greetList);
					DialogUtil.showToast(a.context, "删除成功");
				} else {
					DialogUtil.showToast(a.context, "删除失败，数据有误");
				}
				break;
		}
		a.updateEmptyView();
	}
}
