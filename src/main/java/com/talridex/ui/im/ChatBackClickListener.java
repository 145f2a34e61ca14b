/*
 * Holds the chat activity only for this one call, so any change to back behaviour belongs in
 * ChatActivity.onBackPressed.
 */
package com.talridex.ui.im;

import android.view.View;

/**
 * Routes the title-bar back button through the activity's normal back handling.
 */
class ChatBackClickListener implements View.OnClickListener {
	final ChatActivity activity;

	ChatBackClickListener(ChatActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	activity.onBackPressed();
    }

}
