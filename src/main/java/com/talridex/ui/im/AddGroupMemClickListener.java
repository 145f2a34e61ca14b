/*
 * Click handler in a chat screen that starts AddGroupMemActivity to open a new group chat. It
 * seeds the member list with two ids as strings: the logged-in user's id and the current chat
 * partner's userId.
 */
package com.talridex.ui.im;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.LoginSuccessInfo;

import java.util.ArrayList;
import java.util.List;

class AddGroupMemClickListener implements View.OnClickListener {
	final ChatActivity activity;

	AddGroupMemClickListener(ChatActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	List<String> list = new ArrayList<String>();
    	list.add(""+LoginSuccessInfo.getInstance(activity.context).getUserId());
    	list.add(activity.userId+"");
    	Intent intent = new Intent(activity.context, AddGroupMemActivity.class);
    	// Group id 0, an empty name and isOpenChat true mark a chat that has no group yet.
    	intent.putExtra("groupId", 0);//发起聊天
    	intent.putExtra("groupName", "");
    	// The cast holds because list was created as an ArrayList above.
    	intent.putStringArrayListExtra("list", (ArrayList<String>)list);
    	intent.putExtra("isOpenChat", true);
    	activity.startActivity(intent);
    }

}
