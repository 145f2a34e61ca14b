/*
 * Opens the group info screen for the current group chat and passes activity.userId as groupId.
 */
package com.talridex.ui.im;

import android.content.Intent;
import android.view.View;

import com.talridex.merchant.MerchantGroupInfoActivity;

class GroupInfoClickListener implements View.OnClickListener {
	final ChatActivity activity;

	GroupInfoClickListener(ChatActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	Intent intent = null;
    	// fromUserType 1 opens the merchant group screen; any other value opens the ordinary
    	// GroupInfoActivity.
    	if(activity.fromUserType == 1){
    		intent = new Intent(activity.context, MerchantGroupInfoActivity.class);
    		
    	}else{
    		intent = new Intent(activity.context, GroupInfoActivity.class);
    	}
    	intent.putExtra("groupId", activity.userId);
    	activity.startActivity(intent);
    }

}
