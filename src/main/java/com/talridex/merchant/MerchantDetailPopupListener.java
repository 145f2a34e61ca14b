package com.talridex.merchant;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.talridex.util.CommonUtils;
import com.talridex.activity.R;

/**
 * On click, shows the popup menu under the title bar, but only when both popupMenu and party are
 * set.
 */
class MerchantDetailPopupListener implements View.OnClickListener {
	/**
	 * 外部类引用
	 */
	final MerchantActivityDetailActivity activity;

	/**
	 * 带参构造器
	 */
	MerchantDetailPopupListener(MerchantActivityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupMenu != null && activity.party != null) {
			activity.popupMenu
					.setBackgroundDrawable(new BitmapDrawable());
			// 设置弹出窗口在标题栏下面
			activity.popupMenu.showAsDropDown(
					activity.titleBarView,
					activity.titleBarView.getWidth()
							- activity.popupMenu.getWidth()
							- CommonUtils.dpToPx(activity.context, 20.0F),
					-CommonUtils.dpToPx(activity.context, 8.0F));
			activity.popupMenu
					.setAnimationStyle(R.style.ThemePopupAnim);
			activity.popupMenu.setFocusable(true);
			activity.popupMenu.setOutsideTouchable(true);
			// update() applies the animation, focus and outside-touch settings made after the
			// popup was shown.
			activity.popupMenu.update();
		}
	}
}
