/*
 * Share-popup dismiss callback that fades the bottom layout from full to zero opacity over 200 ms
 * and sets it to GONE straight after starting the fade.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.util.AnimationUtil;
import com.talridex.widget.ShareDismissCallback;

class ExperienceDetailFadeListener implements ShareDismissCallback {
	
	final ExperienceDetailsActivity activity;
	
	ExperienceDetailFadeListener(ExperienceDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		AnimationUtil.animateAlpha(activity.bottomLayout, 1.0F, 0.0F, 200L);
		activity.bottomLayout.setVisibility(View.GONE);
	}

}
