/*
 * Main-thread handler for the save-basic screen that first dismisses any progress dialog. Message
 * 3 shows or hides the video preview. Message 207 adds the camera file to the static imageFiles
 * list behind the grid. Message 208 opens the local album for result 3 with that list. Message 209
 * opens the image pager at the position in msg.obj.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.ImageViewPageActivity;
import com.talridex.activity.LocalAlbumActivity;
import com.talridex.adapter.SaveImageGridViewAdapter;
import com.talridex.util.StringUtil;

import java.util.ArrayList;

class SaveBasicHandler extends Handler {

	final SaveBasicActivity activity;

	SaveBasicHandler(SaveBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		switch (msg.what) {
		case 3:
			if (!StringUtil.isEmpty(activity.videoPath)) {
				activity.videoLayout.setVisibility(View.VISIBLE);
				if (!StringUtil.isUrl(activity.videoImagePath)) {
					ImageLoader.getInstance().displayImage(
							"file://" + activity.videoImagePath,
							activity.videoThumb);
				} else {
					ImageLoader.getInstance().displayImage(
							activity.videoImagePath, activity.videoThumb);
				}
			} else {
				activity.videoLayout.setVisibility(View.GONE);
			}
			break;
		case 207:
			// The adapter is created on the first captured image and wraps the same static list,
			// so later adds show after notifyDataSetChanged.
			if (activity.imageAdapter == null) {
				activity.imageAdapter = new SaveImageGridViewAdapter(activity,
						SaveBasicActivity.imageFiles, activity.uploadHandler);
				activity.imageGrid.setAdapter(activity.imageAdapter);
			}
			SaveBasicActivity.imageFiles.add(activity.cameraFile.getPath());
			activity.imageAdapter.notifyDataSetChanged();
			break;
		case 208: {
			Intent intent = new Intent(activity, LocalAlbumActivity.class);
			// The cast only succeeds if imageFiles is an ArrayList at runtime.
			intent.putStringArrayListExtra("imageFiles",
					(ArrayList<String>) SaveBasicActivity.imageFiles);
			activity.startActivityForResult(intent, 3);
		}
			break;
		case 209: {
			// msg.obj must hold an Integer, or the unboxing cast fails.
			int position = (Integer) msg.obj;
			Intent intent = new Intent(activity, ImageViewPageActivity.class);
			intent.putExtra("postion", position);
			intent.putStringArrayListExtra("list",
					(ArrayList<String>) SaveBasicActivity.imageFiles);
			intent.putExtra("type", 2);
			activity.startActivity(intent);
		}
			break;

		}
	}
}
