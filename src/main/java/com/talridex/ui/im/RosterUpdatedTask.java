/*
 * Handles an updated contact like RosterAddedTask but without the message cleanup. If the
 * new-friend row shows this nickname, the stored count drops by one, and at 0 the state is reset
 * as read. It then rebuilds the contacts and posts handler codes 0 and 1.
 */
package com.talridex.ui.im;

import android.content.Context;

import com.talridex.util.xmpp.NewFriendsHelper;

class RosterUpdatedTask implements Runnable {
	final ContactReceiver receiver;

	private final String nickName;
	private final Context context;
	
	RosterUpdatedTask(ContactReceiver receiver, Context context, String nickName){
		this.receiver = receiver;
		this.context = context;
		this.nickName = nickName;
	}
	
    @Override
    public void run() {
    	int count = NewFriendsHelper.getNewFriendCount(context) - 1;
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
    }
}
