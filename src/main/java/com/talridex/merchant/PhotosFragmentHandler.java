/*
 * Runs on the UI thread and applies the results of the photos fragment's background work. Every
 * message first closes any progress dialog and ends the refresh state. Message 21 installs the
 * first page and 20 appends a later one. Messages 3 and 4 start uploading the camera file or the
 * picked photos. Message 1 clears the upload state and reloads, and 28 clears it and shows an
 * error.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.MerchantPhotosAdapter;
import com.talridex.entity.WkReturnPhotoListData;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class PhotosFragmentHandler extends Handler {
	final MerchantPhotosFragment fragment;

	PhotosFragmentHandler(MerchantPhotosFragment fragment) {
		this.fragment = fragment;
	}

	/*
	 * on receives message from child thread to update the ui element
	 */
	@Override
	public void handleMessage(Message msg) {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
		fragment.finishRefreshLoad();
		switch (msg.what) {
		case 20:
			// The new page's image URLs are gathered into pendingPaths so the adapter receives
			// them in one call.
			if (fragment.photoItems != null && fragment.photoItems.size() > 0) {
				for (WkReturnPhotoListData.Photo photo : fragment.photoItems) {
					fragment.pendingPaths.add(photo.getImageUrl());
				}
			}
			fragment.adapter.addView(fragment.pendingPaths);
			// the adapter counts its rows from photos (case 21), and the next offset is its size
			if (fragment.photoItems != null) {
				fragment.photos.addAll(fragment.photoItems);
			}
			fragment.adapter.notifyDataSetChanged();
			// Cleared after use so the next page does not hand these URLs to the adapter again.
			fragment.pendingPaths.clear();
			// Only the new page is passed here, unlike message 21, which passes the whole list.
			fragment.updateLoadState(fragment.photoItems);
			break;
		case 21:
			fragment.updateEmptyView(2);
			// Both request types build the same adapter over the photos list, so each first-page
			// load rebinds the list view to a fresh adapter.
			if (fragment.requestType == 0) {
				fragment.adapter = new MerchantPhotosAdapter(
						fragment.context, fragment.photos, fragment.imageLoader);
				fragment.listView.setAdapter(fragment.adapter);
			} else if (fragment.requestType == 1) {
				fragment.adapter = new MerchantPhotosAdapter(
						fragment.context, fragment.photos, fragment.imageLoader);
				fragment.listView.setAdapter(fragment.adapter);
			}
			fragment.updateEmptyView(2);
			fragment.updateLoadState(fragment.photos);
			break;
		case 1:
			// After a successful upload, the static selection and the per-photo results are
			// emptied before the reload, so the next upload starts from nothing.
			MerchantPhotosFragment.selectedPhotoPaths.clear();
			fragment.uploadResults.clear();
			DialogUtil.showToast(fragment.context, "上传图片成功");

			new Thread(fragment.loadRunnable).start();
			break;
		case 28:
			if (MerchantPhotosFragment.selectedPhotoPaths != null
					&& fragment.uploadResults != null) {
				MerchantPhotosFragment.selectedPhotoPaths.clear();
				fragment.uploadResults.clear();
			}
			fragment.updateEmptyView(1);
			if (StringUtil.isNotEmpty(msg.obj)) {
				String message = (String) msg.obj;
				DialogUtil.showToast(fragment.context, message);
			}
			break;
		case 4:
			// Message 4 starts an upload only when photos are selected. With none selected, only
			// the dialog close and refresh end above take effect.
			if (MerchantPhotosFragment.selectedPhotoPaths != null
					&& MerchantPhotosFragment.selectedPhotoPaths.size() > 0) {
				fragment.progressDialog = DialogUtil.showProgressDialog(
						fragment.context, fragment.progressDialog, "正在处理...");
				new Thread(fragment.uploadRunnable).start();
			}
			break;
		case 3:
			// This is the message PhotoProcessThread posts. The camera path joins the shared
			// static selection, so one upload runnable handles both camera and picked photos.
			if (!StringUtil.isEmpty(fragment.cameraFile.getPath())) {
				fragment.progressDialog = DialogUtil.showProgressDialog(
						fragment.context, fragment.progressDialog, "正在处理...");
				MerchantPhotosFragment.selectedPhotoPaths.add(fragment.cameraFile.getPath());
				new Thread(fragment.uploadRunnable).start();
			}
			break;
		}
	}
}
