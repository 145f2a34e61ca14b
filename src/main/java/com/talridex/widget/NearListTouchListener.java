/*
 * On release, closes the popup when the touch is left of the list's left edge or above the icon
 * container's top. It returns true for every event, so the content view consumes all touches.
 */
package com.talridex.widget;

import android.view.MotionEvent;
import android.view.View;

import com.talridex.activity.R;

/**
 * 附近列表侦听处理
 *
 */
class NearListTouchListener implements View.OnTouchListener{
	
	final NearListPopupWindow popup;
	
	NearListTouchListener(NearListPopupWindow popup){
		this.popup = popup;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int left = this.popup.listView.getLeft();
		int top = this.popup.contentView.findViewById(R.id.tlPublishIconContainer).getTop();
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
		    if (x < left || y < top) {
			   popup.dismiss();            
		    }
		}    
		return true;
	}
}
