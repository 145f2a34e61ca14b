/*
 * On release, closes the face popup when the touch lies above the top of the icon container. It
 * returns true for every event, so the content view consumes all touches.
 */
package com.talridex.widget;

import android.view.MotionEvent;
import android.view.View;

import com.talridex.activity.R;

/**
 * 弹窗侦听器
 * 如果用户点击弹窗以外的部分，则关闭窗口
 *
 */
class PopupTouchDismissListener implements View.OnTouchListener{

	/**
	 * 窗口
	 */
	final FacePopupWindow popup;
	
	PopupTouchDismissListener(final FacePopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.tlPublishIconContainer).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
		    if (y < height) {
			   popup.dismiss();            
		    }
		}        
		return true;
	}
}
