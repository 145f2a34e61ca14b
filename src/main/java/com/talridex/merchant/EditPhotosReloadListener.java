/*
 * Click listener for the empty view of the photo list; it compares the shown text with a string
 * resource before refreshing.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.activity.R;

/**
 * When the empty view shows the no-photo-selected text, a click reloads the list.
 */
class EditPhotosReloadListener implements View.OnClickListener {

	final MerchantEditPhotosActivity activity;

	EditPhotosReloadListener(MerchantEditPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 空列表提示为未选择图片时重新加载
		if (activity.activityContext.getString(R.string.no_select_photo).equals(
				activity.emptyText.getText().toString())) {
			// Any other empty-view text makes the click do nothing.
			activity.listView.refreshInBackground();
		}

	}

}
