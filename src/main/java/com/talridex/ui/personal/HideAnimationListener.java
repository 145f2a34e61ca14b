package com.talridex.ui.personal;

import android.view.View;

import com.talridex.util.AnimationUtil;
import com.talridex.widget.ShareDismissCallback;

/**
 * Fades the bottom bar out over 200 ms and hides it.
 */
class HideAnimationListener implements ShareDismissCallback
{
	final TopicDetailsActivity activity;
	
	HideAnimationListener(TopicDetailsActivity topicDetailsActivity)
	{
		activity = topicDetailsActivity;
	}

	@Override
	public void onDismiss()
	{
		AnimationUtil.startAlphaAnimation(activity.bottomLayout, 1.0F, 0.0F, 200L);
		// GONE rather than INVISIBLE, so the bar stops taking layout space.
		activity.bottomLayout.setVisibility(View.GONE);
	}
}
