/*
 * Routes a tap on a chat avatar to a profile screen, choosing the target from the row position,
 * the adapter's chat type, the current user type and the group's type and owner. Position 0 opens
 * one of the app's own info screens directly. Cases that need a merchant record show the adapter's
 * loading dialog and start a worker thread (ChatMerchantLookupTask or ChatUserResolveTask) that
 * reads the merchant cache and posts a follow-up back to the UI thread.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.IMChatMsg;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.DialogUtil;

class ChatAvatarClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	private final int position;
	private final IMChatMsg msg;
	
	ChatAvatarClickListener(ChatAdapter adapter, int position, IMChatMsg msg) {
		this.adapter = adapter;
		this.position = position;
		this.msg = msg;
	}

	@Override
	public void onClick(View v) {
		
		if(position == 0) { // 给自己显示信息
			// userType 1 opens MerchantInfoActivity; any other value opens UserInfoActivity.
			if(adapter.userType == 1) {
				Intent intent = new Intent(adapter.context, MerchantInfoActivity.class);
				adapter.context.startActivity(intent);
			} else {
				Intent intent = new Intent(adapter.context, UserInfoActivity.class);
				adapter.context.startActivity(intent);
			}
		} else { // 给对方显示信息
			
			// For chat type 3 only userType 0 reacts; other user types ignore the tap.
			if(adapter.CHATTYPE == 3) {
				if(adapter.userType == 0) { // 给商户显示信息，需要远程查询
					int userId = StringUtil.getUserIdFromJid(msg.getFromJid());
					// 提示加载 
					adapter.dialog = DialogUtil.showLoading(adapter.context, adapter.dialog);
					
					new Thread(new ChatMerchantLookupTask(this, userId)).start();
				}
			} else if(adapter.CHATTYPE != 1) {
				// Chat types other than 1 and 3 take the id from the message itself rather than
				// parsing the sender JID.
				int userId = msg.getUserId();
				
				ScreenManager.getInstance().startNewFriendInfoActivity(adapter.context, 0, userId, "", 0);
				
			} else {
				// Chat type 1 parses the numeric id out of the sender JID; a userType other than 0
				// or 1 falls through without opening anything.
				int userId = StringUtil.getUserIdFromJid(msg.getFromJid());
				if(adapter.userType == 1) { // 商户联系对方个人用户
					ScreenManager.getInstance().startChatActivity(adapter.context, userId, msg.getFromJid(), adapter.getSendName(msg.getFromJid(), msg.getFromUserType()), 3,
							0);
					
				} else if(adapter.userType == 0) {
					
					// Example: groupType 1, sender 42, owner 7 takes this branch because the
					// sender is not the owner; only the owner of a type-1 group reaches the lookup
					// below.
					if((adapter.groupType == 0) || (userId != adapter.groupOwnerId)) {// 普通人联系普通人
						ScreenManager.getInstance().startNewFriendInfoActivity(adapter.context, 0, userId, "", 0);
						
					} else if(adapter.groupType == 1 && userId == adapter.groupOwnerId) { // 普通人联系商户
						// 提示加载 
						adapter.dialog = DialogUtil.showLoading(adapter.context, adapter.dialog);
						
						// The worker may open a merchant or friend screen from the cache, so the
						// dialog stays up until its UI-thread follow-up runs.
						new Thread(new ChatUserResolveTask(this, userId, msg)).start();
						
					}
				}
			}
		}
	}
}
