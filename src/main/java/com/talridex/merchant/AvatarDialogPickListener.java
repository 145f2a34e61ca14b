/*
 * Closes the picker dialog, then starts the local avatar screen with type merchant_logo.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.LocalAvatarActivity;

/**
 * 商户头像选择对话框的“选择照片”按钮：打开本地相册选图，裁剪后的路径由裁剪界面
 * 写入 WkApplication.up_Logo_imagePath（type = merchant_logo），回到本界面时显示
 */
class AvatarDialogPickListener implements View.OnClickListener {

	final MerchantNewSubmitInfoActivity activity;

	AvatarDialogPickListener(MerchantNewSubmitInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the new screen starts, so it is gone when the user
		// returns. A null dialog is skipped.
		if (activity.avatarDialog != null) {
			activity.avatarDialog.dismiss();
		}
		Intent intent = new Intent(activity.context, LocalAvatarActivity.class);
		intent.putExtra("type", "merchant_logo");
		// This uses plain startActivity, not startActivityForResult, so no result code comes back
		// to this activity.
		activity.startActivity(intent);
	}
}
