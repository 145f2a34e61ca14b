/*
 * Applies results to the comment screen through its handler. It shows the video thumbnail,
 * finishes or fails a submission and shows error text. Messages 4 and 5 end a submission and clear
 * the submitting flag. ImageUploadTask posts 28 with an error text when an upload fails. The image
 * messages share the static CommentActivity.imagePaths list. 207 follows ImageCompressThread once
 * a camera photo is saved, 208 opens the local album with the current picks, and 209 opens an
 * image pager at the tapped position.
 */
package com.talridex.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.ImageViewPageActivity;
import com.talridex.activity.LocalAlbumActivity;
import com.talridex.adapter.SaveImageGridViewAdapter;
import com.talridex.util.ActionLogger;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

import java.util.ArrayList;

class CommentHandler extends Handler {
	final CommentActivity activity;

	CommentHandler(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 3:
			if (StringUtil.isEmpty(activity.videoPath)) {
				activity.videoLayout.setVisibility(View.GONE);
			} else {
				activity.videoLayout.setVisibility(View.VISIBLE);
				if (!StringUtil.isHttpUrl(activity.videoImagePath)) {
					ImageLoader.getInstance().displayImage("file://"+activity.videoImagePath,
							activity.videoIcon);
				} else {
					ImageLoader.getInstance().displayImage(activity.videoImagePath,
							activity.videoIcon);
				}
			}
			break;
		case 4:
			activity.progressDialog.dismiss();
			activity.submitting = false;
			DialogUtil.showToast(activity.context, "评论成功");
			// The result intent returns typeId to the caller, which started this screen with
			// startActivityForResult.
			Intent data = new Intent();
			data.putExtra("typeId", activity.typeId);
			activity.setResult(Activity.RESULT_OK, data);
			ActionLogger.log(activity.context, null, activity.type,
					activity.typeId,
					33, 1);
			activity.onBackPressed();
			break;
		case 5:
			activity.progressDialog.dismiss();
			activity.submitting = false;
			DialogUtil.showToast(activity.context, "评论失败");
			break;
		case 28:
			if (com.talridex.util.StringUtil.isNotEmpty(msg.obj)) {
				String errorMessage = (String) msg.obj;
				DialogUtil.showToast(activity.context, errorMessage);
			}
			break;
		case 207:
			// The adapter is created on the first camera photo, with an image count of 4 to match
			// the imageCount sent to the album in 208. After that it is reused, so later photos
			// are appended.
			if (activity.imageAdapter == null) {
				activity.imageAdapter = new SaveImageGridViewAdapter(
						activity, CommentActivity.imagePaths, activity.uiHandler);
				activity.imageAdapter.setImageCount(4);
				activity.imageGrid.setAdapter(activity.imageAdapter);
			}
			// cameraFile now holds the photo that ImageCompressThread rotated and saved in place.
			activity.imageAdapter.addView(activity.cameraFile.getPath());
			activity.imageAdapter.notifyDataSetChanged();
			break;
		case 208:
			Intent intent = new Intent(activity, LocalAlbumActivity.class);
			intent.putStringArrayListExtra("imageFiles",
					(ArrayList<String>) CommentActivity.imagePaths);
			intent.putExtra("imageCount", 4);
			activity.startActivityForResult(intent, 3);
			break;
		case 209:
			// Here msg.obj must hold an Integer position, or the cast fails.
			int position = (Integer) msg.obj;
			Intent i = new Intent(activity, ImageViewPageActivity.class);
			i.putExtra("postion", position);
			i.putStringArrayListExtra("list",
					(ArrayList<String>) CommentActivity.imagePaths);
			i.putExtra("type", 2);
			i.putExtra("activity", "CommentActivity");
			activity.startActivity(i);
			break;
		default:
			break;
		}
	}
}
