/*
 * Runs popup-menu work on the handler thread: what 1 dismisses the holder's popup, what 2 fades in
 * the three labels over 400 ms and makes them visible; other codes are ignored.
 */
package com.talridex.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talridex.util.AnimationUtil;

class FadeDismissHandler extends Handler{
	
	/**
	 * 持有对象
	 */
	final PublishPopupMenu holder;
	
	FadeDismissHandler(PublishPopupMenu holder){
		this.holder = holder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			holder.popupWindow.dismiss();
			break;
		case 2:
			AnimationUtil.animateAlpha(holder.albumLabel, 0.0f, 1.0f, 400L);
			AnimationUtil.animateAlpha(holder.recorderLabel, 0.0f, 1.0f, 400L);
			AnimationUtil.animateAlpha(holder.addExpLabel, 0.0f, 1.0f, 400L);
			holder.albumLabel.setVisibility(View.VISIBLE);
			holder.recorderLabel.setVisibility(View.VISIBLE);
			holder.addExpLabel.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
