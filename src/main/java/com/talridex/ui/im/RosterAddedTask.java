/*
 * Runs after a contact is added. If the new-friend row shows this contact's nickname, it lowers
 * the stored new-friend count by one. It then rebuilds the contacts and posts handler codes 0 and
 * 1. After a one-second pause it deletes the stored other messages from this jid and the type-2
 * chat messages for its user id.
 */
package com.talridex.ui.im;

import android.content.Context;

import com.talridex.data.OtherMessageDao;
import com.talridex.data.ChatMsgDao;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.NewFriendsHelper;

class RosterAddedTask implements Runnable {
	final ContactReceiver receiver;

	private final String jid;
	private final String nickName;
	private final Context context;
	
	RosterAddedTask(ContactReceiver receiver, Context context, String nickName, String jid){
		this.receiver = receiver;
		this.context = context;
		this.nickName = nickName;
		this.jid = jid;
	}
	
    @Override
    public void run() {
    	int count = NewFriendsHelper.getNewFriendCount(context) - 1;
        // If the count drops to 0, for example from 1, the state is reset and marked read.
        // Otherwise the title is reset with the lower count, so 3 becomes 2.
        if (receiver.fragment.nameView.getText().toString().equals(nickName))
        {
        	if (count == 0)
        	{
        		NewFriendsHelper.saveNewFriendState(context, null,null,0,true);
        	}
        	else
        	{
        		NewFriendsHelper.saveNewFriendState(context, null, "新的朋友", count, false);
        	}
        }
        
        receiver.fragment.buildContacts();

        receiver.fragment.handler.sendEmptyMessage(0);
        receiver.fragment.handler.sendEmptyMessage(1);
        
    	try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    	
        OtherMessageDao.getInstance(context).deleteByColumn("other_from", jid);
		
		String[] strs = { "chatmsg_userId" , "chatmsg_chatType"};
		String[] id = { StringUtil.userIdFromJid(jid)+"" , "2"};
		ChatMsgDao.getInstance(context).deleteChatMsgs(strs, id, 0);
    }
}
