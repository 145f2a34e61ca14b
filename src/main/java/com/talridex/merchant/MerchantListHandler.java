/*
 * Applies the results of the merchant list's background work on the main thread. It builds or
 * extends the list adapter from lists the activity has already filled, updates the empty and
 * load-more views, and starts or records a follow change.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * 商户列表异步请求回调 of merchant/MerchantListActivity: 0 = first page (merchantList replaced),
 * 1 = next page (nextPageList), 2 = error code in obj (0 = no response), 3 = follow tapped in the
 * list (merchant id in obj, new state in arg1), 4 = follow sent, 28 = follow failed.
 */
class MerchantListHandler extends Handler {
	final MerchantListActivity activity;

	MerchantListHandler(MerchantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The loading indicator is finished for every message, including codes that fall through
		// to default.
		activity.finishLoading();
		switch (msg.what) {
		case 0:
			// The fresh adapter wraps merchantList itself, so later pages appended to that list in
			// case 1 only need notifyDataSetChanged.
			activity.adapter = new com.talridex.adapter.MerchantListAdapter(activity,
					activity.merchantList, activity.imageLoader, activity.handler);
			activity.listView.setAdapter(activity.adapter);
			activity.updateEmptyView(2);
			activity.updateLoadMoreState(activity.merchantList);
			break;
		case 1:
			// Load-more state is judged from nextPageList before the merge; a null page is
			// skipped, but the adapter is still refreshed.
			activity.updateLoadMoreState(activity.nextPageList);
			if (activity.nextPageList != null) {
				activity.merchantList.addAll(activity.nextPageList);
			}
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			activity.updateEmptyView(1);
			DialogUtil.showToast(activity, "加载失败(" + msg.obj + ")");
			break;
		case 3:
			// The merchant id and new follow state are stored in currentPage and pageCapacity
			// before followTask starts; case 4 reads pageCapacity back.
			activity.currentPage = (Integer) msg.obj;
			activity.pageCapacity = msg.arg1;
			new Thread(activity.followTask).start();
			break;
		case 4:
			// pageCapacity holds the new state: 1 followed, 0 unfollowed.
			int count = activity.prefs.getInt("user_followCount", 0);
			// The stored follow count moves by one: from 5 it becomes 6 after a follow and 4 after
			// an unfollow. commit writes it synchronously.
			activity.prefsEditor.putInt("user_followCount",
					activity.pageCapacity == 1 ? count + 1 : count - 1);
			activity.prefsEditor.commit();
			break;
		case 28:
			if (StringUtil.isNotEmpty(msg.obj)) {
				DialogUtil.showToast(activity, (String) msg.obj);
			}
			break;
		default:
			break;
		}
	}
}
