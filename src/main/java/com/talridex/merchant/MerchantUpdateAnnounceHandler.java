/*
 * Applies the announcement editor's results on the handler's thread, dismissing the progress
 * dialog first. On success (32) it refreshes MerchantAnnounceFragment, sets result 1 only for
 * "UPDATE_UI" and finishes. 24 shows error text. 207, sent by ImageCompressThread, adds the camera
 * photo to the grid. 208 opens the album, and 209 opens the viewer.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.ImageViewPageActivity;
import com.talridex.activity.LocalAlbumActivity;
import com.talridex.adapter.SaveImageGridViewAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

import java.util.ArrayList;

class MerchantUpdateAnnounceHandler extends Handler {
	/**
	 * 外部类引用
	 */
	final MerchantUpdateAnnounceActivity activity;

	/**
	 * 带参构造器
	 */
	MerchantUpdateAnnounceHandler(MerchantUpdateAnnounceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 32:
			MerchantAnnounceFragment.getInstance().onRefresh();
			DialogUtil.showToast(activity.context, "更新公告成功");
			if ("UPDATE_UI".equals(activity.actionType)) {
				activity.setResult(1);
			}
			activity.finish();
			break;
		case 24:
			if (StringUtil.isNotEmpty(msg.obj)) {
				String string = (String) msg.obj;
				DialogUtil.showToast(activity.context, string);
			}
			break;
		case 207:
			// The adapter is created on the first photo, over the static localImagePaths list,
			// with the same limit of 4 that case 208 sends as imageCount.
			if (activity.imageAdapter == null) {
				activity.imageAdapter = new SaveImageGridViewAdapter(
						activity.context, MerchantUpdateAnnounceActivity.localImagePaths, activity.handler,
						4);
				activity.imageGrid.setAdapter(activity.imageAdapter);
			}
			activity.imageAdapter.addView(activity.cameraFile
					.getPath());
			activity.imageAdapter.notifyDataSetChanged();
			break;

		case 208:
			Intent intent = new Intent(activity.context, LocalAlbumActivity.class);
			// The cast needs localImagePaths to be an ArrayList at runtime; any other List type
			// throws ClassCastException.
			intent.putStringArrayListExtra("imageFiles",
					(ArrayList<String>) MerchantUpdateAnnounceActivity.localImagePaths);
			intent.putExtra("imageCount", 4);
			activity.startActivityForResult(intent, 1);
			break;

		case 209:
			// msg.obj must be an Integer. The extra key is spelled "postion", and the receiver
			// must read that exact key.
			int position = (Integer) msg.obj;
			Intent intentImage = new Intent(activity.context,
					ImageViewPageActivity.class);
			intentImage.putExtra("postion", position);
			intentImage.putStringArrayListExtra("list",
					(ArrayList<String>) MerchantUpdateAnnounceActivity.localImagePaths);
			intentImage.putExtra("type", 5);
			activity.startActivity(intentImage);
			break;
		default:
			break;
		}

	}

}
