/*
 * Applies results that background work posts to the collect list activity's handler, updating its
 * list, adapter and empty state. Every message first ends the list's loading state and dismisses
 * any progress dialog, then msg.what picks one branch. DeleteCollectTask posts 4 with the deleted
 * position in arg1, or 24 with an error text. The branches read and write the activity's
 * collectList, extraList, selectedIndex and adapter fields directly.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.CollectAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;

class CollectListHandler extends Handler {

	final CollectListActivity activity;

	CollectListHandler(CollectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.finishLoading();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 200:
			activity.adapter.notifyDataSetChanged();
			break;
		case 4:// 删除成功，后续操作
			// The branch is chosen from the item at selectedIndex, while the logged id and the
			// removed row come from arg1. DeleteCollectTask fills arg1 from selectedIndex, so both
			// name the same item.
			if (activity.collectList.get(activity.selectedIndex).getType() == 6) {
				com.talridex.util.ActionLogger.log(
						activity,
						CollectListActivity.class.getSimpleName(),
						6,
						activity.collectList.get(msg.arg1)
								.getTypeId(),
						23, 0);
			} else if (activity.collectList.get(activity.selectedIndex)
					.getType() == 1) {
				com.talridex.util.ActionLogger.log(
						activity,
						CollectListActivity.class.getSimpleName(),
						1,
						activity.collectList.get(msg.arg1)
								.getTypeId(),
						23, 0);
			}
			// Removal comes after the logging above, which still reads the item at arg1.
			activity.collectList.remove(msg.arg1);
			activity.adapter.notifyDataSetChanged();
			DialogUtil.showToast(activity, "删除成功");
			activity.updateEmptyState(2);
			break;
		case 201:
			// The tapped position is stored before showItemDialog, so a later delete reads this
			// item through selectedIndex.
			activity.selectedIndex = msg.arg1;
			activity.showItemDialog();
			break;
		case 28:
			activity.updateEmptyState(1);
			if (com.talridex.util.StringUtil.isNotEmpty(msg.obj)) {
				String s = (String) msg.obj;
				DialogUtil.showToast(activity.context4, s);
			}
			break;
		case 24:
			if (StringUtil.isNotEmpty(msg.obj)) {
				String s = (String) msg.obj;
				DialogUtil.showToast(activity.context4, s);
			}
			break;
		case 20:// 加载更多数据成功
			activity.adapter.addViews(activity.extraList);
			activity.adapter.notifyDataSetChanged();
			activity.updateLoadState(activity.extraList);
			break;
		case 21:// 第一次更新数据成功
			activity.updateLoadState(activity.collectList);
			activity.updateEmptyState(2);
			// A first load builds a new adapter over collectList and attaches it, replacing any
			// earlier one. Later pages (case 20) only append extraList to it.
			activity.adapter = new CollectAdapter(activity,
					activity.collectList, activity.handler);
			((CustomListView) activity.listView)
					.setAdapter(activity.adapter);
			break;
		default:
			break;
		}
	}

}
