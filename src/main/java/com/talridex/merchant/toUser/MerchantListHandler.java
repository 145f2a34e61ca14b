/*
 * Reacts to the result codes posted by the merchant list's background work and updates the owning
 * activity's list, empty view, load-more footer and stored follow count. Every message first stops
 * the refresh animation and then branches on msg.what. The handler reads and writes the activity's
 * fields directly, so dataList or moreList must be filled before the code is posted.
 */
package com.talridex.merchant.toUser;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.MerchantListAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

// 商户列表异步请求回调
class MerchantListHandler extends Handler {
	final MerchantListActivity activity;

	MerchantListHandler(MerchantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 停止刷新的动画
		activity.finishLoading();
		switch (msg.what) {
		case 21:
			activity.setEmptyState(2);
			activity.setLoadMoreState(activity.dataList);
			// A full load replaces any previous adapter. Code 20 appends to this instance, so it
			// must come after 21.
			activity.listAdapter = new MerchantListAdapter(activity, activity.dataList, activity.imageLoader, activity.handler);
			activity.listView.setAdapter(activity.listAdapter);
			break;
		case 20:
			activity.setLoadMoreState(activity.moreList);
			activity.listAdapter.addList(activity.moreList);
			activity.listAdapter.notifyDataSetChanged();
			break;
		case 28:
			activity.setEmptyState(1);
			activity.setLoadMoreState(activity.dataList);
			// 请求失败错误提示
			if (StringUtil.isNotEmpty(msg.obj)) {
				String errorMsg = (String) msg.obj;
				DialogUtil.showToast(activity.context, errorMsg);
			}
			break;
		case 3:
			// 获取缓存页数成功
			activity.currentPage = (Integer) msg.obj;
			activity.totalCount = msg.arg1;
			// 请求更多内容
			new Thread(activity.followTask).start();
			break;
		// Here totalCount carries the follow result: 1 adds one to the stored count, and any other
		// value subtracts one. A missing key reads as 0.
		case 4:
			// 关注或取消关注商户
			if (activity.totalCount == 1) {
				// 关注成功
				activity.prefsEditor.putInt("user_followCount", activity.prefs.getInt("user_followCount", 0) + 1);
			} else {
				// 取消关注成功
				activity.prefsEditor.putInt("user_followCount", activity.prefs.getInt("user_followCount", 0) - 1);
			}
			activity.prefsEditor.commit();
			break;
		default:
			break;
		}
	}
}
