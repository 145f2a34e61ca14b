/*
 * When the popup closes, resets the title bar's right button to the up-arrow drawable and hides
 * the activity's mask layer.
 */
package com.talridex.ui.seach;

import android.view.View;
import android.widget.PopupWindow;

import com.talridex.activity.R;

class PopupDismissListener implements PopupWindow.OnDismissListener{

	/**final参数被引用*/
	final SeachActivity activity;
	
	PopupDismissListener(SeachActivity seachActivity) {
		this.activity = seachActivity;
	}

	@Override
	public void onDismiss() {
		activity.titleBar.setBtnRight(R.drawable.nav_up);
        activity.maskLayout.setVisibility(View.GONE);
	}

}
