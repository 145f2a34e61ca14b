/*
 * Dismisses the reply popup when a touch is released above the reply container. For example, a
 * release at y 100 with the container top at 400 closes it. Every touch is consumed by returning
 * true.
 */
package com.talridex.widget;

import android.view.MotionEvent;
import android.view.View;

import com.talridex.activity.R;

class TouchDismissListener implements View.OnTouchListener {
	final ReplyPopupWindow popup;

	TouchDismissListener(ReplyPopupWindow replyPopupWindow) {
		popup = replyPopupWindow;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
    int ll_height = popup.contentView.findViewById(R.id.replyContainer).getTop();  
    int y = (int) event.getY();  
    if (event.getAction() == MotionEvent.ACTION_UP){
	    if (y<ll_height) {  
	        popup.dismiss();    
	    }
    }
    return true;
	}
}
