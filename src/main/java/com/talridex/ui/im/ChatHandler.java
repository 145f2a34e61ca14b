/*
 * Applies chat screen updates on the thread whose Looper it was created on, picking the work by
 * msg.what; unknown codes do nothing. Most codes change the ChatActivity's adapter, panels,
 * progress dialog or title, and each adapter change is followed by notifyDataSetChanged so the
 * list redraws. Cases 2 and 3 read the message from the Bundle key imchatmsg.key, the rest from
 * msg.obj. Other classes post these codes from background work, such as ChatInfoRefresher with
 * code 9.
 */
package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;

import com.talridex.entity.IMChatMsg;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

import java.io.Serializable;

class ChatHandler extends Handler {

	final ChatActivity activity;
	
	ChatHandler(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 0:// 第一次进入聊天ui
			// The receiver is registered only when there is history to show, but initReceiver runs
			// either way.
			if (activity.msgList != null && activity.msgList.size() > 0) {
				activity.chatAdapter.addDatas(activity.msgList);
				activity.chatAdapter.notifyDataSetChanged();
				activity.registerMessageReceiver();
			}
			activity.initReceiver();
			break;
		case 1:// 新消息
			if (msg.obj != null) {
				IMChatMsg newMsg = (IMChatMsg) msg.obj;
				activity.chatAdapter.addData(newMsg);
				activity.chatAdapter.notifyDataSetChanged();

				activity.registerMessageReceiver();
			}
			break;
		case 2:// 历史消息
			if (msg.getData() != null) {
				Serializable imChatMsgSerializable = msg
						.getData()
						.getSerializable("imchatmsg.key");
				if (imChatMsgSerializable != null) {
					IMChatMsg oldMsg = (IMChatMsg) imChatMsgSerializable;
					activity.chatAdapter.updateData(oldMsg);
					activity.chatAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 3:// 消息发送回执
			if (msg.getData() != null) {
				Serializable imChatMsgSerializable = msg
						.getData()
						.getSerializable("imchatmsg.key");
				if (imChatMsgSerializable != null) {
					IMChatMsg chatMsg = (IMChatMsg) imChatMsgSerializable;
					// A receipt with status 2 and a non-null obj updates the stored row; anything
					// else is resent with obj as the text, e.g. status 1 with obj "hi" resends
					// "hi", while a null obj does nothing.
					if (chatMsg.getStatus() == 2 && msg.obj != null) {
						activity.chatAdapter.updateData(chatMsg);
						activity.chatAdapter.notifyDataSetChanged();
					} else {
						// 消息发送失败
						if (msg.obj != null) {
							activity.resendWithContent(chatMsg, ((String) msg.obj));
						}
					}
				}
			}
			break;
		case 4:// 删除消息
			if (msg.obj != null) {
				// obj must be a String here; it is handed to removeData as the key of the row to
				// drop.
				activity.chatAdapter.removeData((String) msg.obj);
				activity.chatAdapter.notifyDataSetChanged();
			}
			break;
		case 5:
			activity.showMorePanel(false);
			activity.toggleFacePanel(false);
			activity.registerMessageReceiver();
			break;
		case 6:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			if (StringUtil.isNotEmpty(msg.obj)) {
				DialogUtil.showToast(activity.context, (String) msg.obj);
			}
			break;
		case 7:
			activity.chatAdapter.notifyDataSetChanged();
			break;
		case 8:
			if (msg.obj != null) {
				IMChatMsg chatMsg = (IMChatMsg) msg.obj;
				activity.sendMessageInBackground(chatMsg);
			}
			break;
		case 9:
			activity.titleBar.setTitleText(activity.userName);
			break;
		case 10:
			if (msg.obj != null) {
				IMChatMsg chatMsg = (IMChatMsg) msg.obj;
				activity.chatAdapter.updateData(chatMsg);
				activity.chatAdapter.notifyDataSetChanged();
			}
		// Case 10 has no break, so after its update it continues into this check.
		case 11:
			if (activity.chatAdapter != null && activity.listView != null && activity.chatAdapter.getCount() > 0) {
				activity.registerMessageReceiver();
			}
			break;
		default:
			break;
		}
	}
}
