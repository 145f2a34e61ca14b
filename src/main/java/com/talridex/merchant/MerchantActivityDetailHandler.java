/*
 * Turns the detail screen's task results into UI on the main thread. The progress dialog is closed
 * first, then the code picks a toast, a page reload, a refresh of MerchantActivityFragment, or
 * finishing the screen.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * 活动详情页的消息处理：45 详情已加载，3 置顶成功，5 取消成功，25 删除成功，24 失败提示
 */
class MerchantActivityDetailHandler extends Handler {

	final MerchantActivityDetailActivity activity;

	MerchantActivityDetailHandler(MerchantActivityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Closed for every code, unknown ones included, so no finished task leaves the spinner up.
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		switch (msg.what) {
		case 45:
			activity.showDetail();
			break;
		case 3:
			DialogUtil.showToast(activity.context, "置顶成功");
			// getInstance makes a new fragment if it was released; its onRefresh returns early
			// while the adapter is null.
			MerchantActivityFragment.getInstance().onRefresh();
			break;
		case 5:
			DialogUtil.showToast(activity.context, "活动已取消");
			MerchantActivityFragment.getInstance().onRefresh();
			break;
		case 25:
			DialogUtil.showToast(activity.context, "删除成功");
			MerchantActivityFragment.getInstance().onRefresh();
			activity.finish();
			break;
		case 24:
			// A null or empty text shows nothing; only the dialog is closed.
			if (StringUtil.isNotEmpty(msg.obj)) {
				DialogUtil.showToast(activity.context, (String) msg.obj);
			}
			break;
		default:
			break;
		}
	}
}
