/*
 * Click handler that opens AddFriendActivity, using the friend fragment's host activity as context
 * and starting it through the fragment.
 */
package com.talridex.ui.im;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.MainActivity;

class AddFriendClickListener implements View.OnClickListener {
	final FriendFragment fragment;

	AddFriendClickListener(FriendFragment fragment){
		this.fragment = fragment;
	}
	
    @Override
    public void onClick(View v) {
    	// The cast needs the host activity to be a MainActivity, or it throws ClassCastException.
    	Intent intent = new Intent((MainActivity)fragment.getActivity(),AddFriendActivity.class);
    	fragment.startActivity(intent);
    }

}
