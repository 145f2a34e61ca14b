/*
 * Returning true on ACTION_DOWN keeps the view's own onTouchEvent from seeing the down event.
 * Every later action returns false and goes on to onTouchEvent.
 */
package com.talridex.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 只消费按下事件
 * 
 */
class FriendsterTouchListener implements OnTouchListener {

	final FriendsterAdapter adapter;

	FriendsterTouchListener(FriendsterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			return true;
		}
		return false;
	}
	
}
