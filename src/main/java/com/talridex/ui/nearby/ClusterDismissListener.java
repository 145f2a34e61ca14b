/*
 * Fades the nearby fragment's list layout with an alpha animation from 1 to 0 (200 as the duration
 * argument) and sets it GONE when the cluster popup is dismissed.
 */
package com.talridex.ui.nearby;

import android.view.View;
import android.widget.PopupWindow;

import com.talridex.util.AnimationUtil;

/** 
 * Cluster对话框消失监听器
 */
class ClusterDismissListener implements PopupWindow.OnDismissListener {

	final NearbyOverlay overlay;

	ClusterDismissListener(final NearbyOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onDismiss() {
		AnimationUtil.startAlphaAnimation(overlay.nearbyFragment.listLayout, 1.0f, 0.0f, 200);
		overlay.nearbyFragment.listLayout.setVisibility(View.GONE);
	}
}
