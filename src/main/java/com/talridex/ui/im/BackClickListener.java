package com.talridex.ui.im;

import android.view.View;

/**
 * Routes the title-bar back button through the activity's normal back handling.
 */
class BackClickListener implements View.OnClickListener {
	final ChatActivity activity;

	BackClickListener(ChatActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	activity.onBackPressed();
    }

}
