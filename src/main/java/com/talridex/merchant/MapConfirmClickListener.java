/*
 * Confirm button of the map screen; it hands back only a place the listeners have already set.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.view.View;

import com.talridex.widget.DialogUtil;

/**
 * 完成: returns the picked place as result 1 with "data" (LocationInfo) to the form that opened
 * the map (request code 1).
 */
class MapConfirmClickListener implements View.OnClickListener {
	final MerchantMapActivity activity;

	MapConfirmClickListener(MerchantMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// selectedLocation stays null until a place is chosen; the toast keeps the user on the
		// map.
		if (activity.selectedLocation == null) {
			DialogUtil.showToast(activity, "正在定位, 请稍候");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("data", activity.selectedLocation);
		// Result code 1 is custom, not RESULT_OK (-1), so callers must compare against 1.
		activity.setResult(1, intent);
		activity.finish();
	}
}
