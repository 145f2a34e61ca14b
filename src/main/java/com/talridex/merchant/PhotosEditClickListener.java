/*
 * Opens the photo editing screen when the user holds authority 1503 and the album has at least one
 * photo. Otherwise it shows a toast that names the condition that failed.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.widget.DialogUtil;

class PhotosEditClickListener implements View.OnClickListener {
	final MerchantPhotosFragment fragment;

	PhotosEditClickListener(MerchantPhotosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		if (LoginSuccessInfo.getInstance(fragment.context).isHaveAuth(fragment.context, 1503)) {
			// This reads the list set by the first page load (PhotoListLoader at offset 0), so
			// that list must be present before the tap.
			if (fragment.photos.size() < 1) {
				DialogUtil.showToast(fragment.context, "相册无照片,不能编辑");
			} else {
				Intent intent = new Intent(fragment.context,
						MerchantEditPhotosActivity.class);
				fragment.startActivity(intent);
			}
		} else {
			DialogUtil.showToast(fragment.context,
					fragment.context.getString(R.string.no_auth));
		}

	}
}
