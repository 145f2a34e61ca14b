/*
 * Click handler that shows the activity's menu popup under the title bar, right-aligned with a
 * 20dp margin and raised by 8dp. It does this only once both the popup and notifyItem exist.
 */
package com.talridex.merchant;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.talridex.util.CommonUtils;
import com.talridex.activity.R;

class AnnounceDetailPopupClickListener implements View.OnClickListener {

	final MerchantAnnounceDetailActivity activity;
	
	AnnounceDetailPopupClickListener(MerchantAnnounceDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.popupWindow != null && activity.notifyItem != null){
			   // Setting a background drawable lets the popup be dismissed by touches outside it.
			   activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				// Example x offset: with a 1080px title bar, a 400px popup and 20dp converting to
				// 60px, x = 1080 - 400 - 60 = 620.
				activity.popupWindow.showAsDropDown(activity.titleBar, 
						activity.titleBar.getWidth() - activity.popupWindow.getWidth() - CommonUtils.dpToPx(activity.context, 20.0F), 
						-CommonUtils.dpToPx(activity.context, 8.0F));
				
				activity.popupWindow.setAnimationStyle(R.style.ThemePopupAnim);
				activity.popupWindow.setFocusable(true);
				activity.popupWindow.setOutsideTouchable(true);
				// update() applies the animation, focus and outside-touch settings, which are made
				// after the popup is already showing.
				activity.popupWindow.update();
		}
		
	}
}
