/*
 * Applies photo-list and delete results on the handler's thread. Message 21 carries the first page
 * and builds a new adapter; 20 carries a later page and appends to it. 42 refreshes the selected
 * count on the confirm button, 36 ends a delete, and 28 shows an error.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.MerchantEditPhotosAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class EditPhotosHandler extends Handler {

	final MerchantEditPhotosActivity activity;

	EditPhotosHandler(MerchantEditPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message closes the progress dialog and calls finishLoad before its own case runs.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		activity.finishLoad();

		switch (msg.what) {

		case 21: // 图片列表数据获取成功
			activity.selectCountView.setText("确定");
			activity.photoAdapter = new MerchantEditPhotosAdapter(
					activity.activityContext, activity.photos,
					activity.imageLoader, activity.handler);

			activity.listView.setAdapter(activity.photoAdapter);

			activity.updateEmptyView(2);
			activity.updateLoadMore(activity.photos);
			break;
		case 20: // 更多图片列表数据获取成功
			if (activity.pendingPhotos != null
					&& activity.pendingPhotos.size() > 0) {
				// Case 20 relies on the photoAdapter built by an earlier 21; an empty page skips
				// the append but still updates load-more.
				activity.photoAdapter.addView(activity.pendingPhotos);
			}

			activity.photoAdapter.notifyDataSetChanged();
			activity.updateLoadMore(activity.pendingPhotos);
			break;
		case 36:
			DialogUtil.showToast(activity.activityContext, "删除成功");
			MerchantPhotosFragment.getInstance().onRefresh();
			if (activity.photoAdapter.getList().size() == 0) {
				activity.onBackPressed();
			} else {
				activity.photoAdapter.notifyDataSetChanged();
			}
			activity.selectCountView.setText("确定");
			activity.onBackPressed();

			break;
		case 42: // 图片列表加入选择后刷新确定的数量
			int ids = activity.photoAdapter.getListId().size();
			// With 3 selected ids the button reads 确定(3); with none it reads just 确定.
			activity.selectCountView.setText(ids == 0 ? "确定" : "确定(" + ids
					+ ")");
			break;
		case 28:
			if (StringUtil.isNotNull(msg.obj)) {
				String err = (String) msg.obj;
				DialogUtil.showToast(activity.activityContext, err);
			}
			break;

		}
	}

}
