/*
 * Runs on the main thread and turns the announcement detail's task results into a toast, a list
 * refresh with finish, or a page reload.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * 公告详情页的消息处理：24 失败提示，25 删除成功，45 详情重新加载后刷新页面
 */
class MerchantAnnounceDetailHandler extends Handler {

	final MerchantAnnounceDetailActivity activity;

	MerchantAnnounceDetailHandler(MerchantAnnounceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Closed for every code, unknown ones included, before the switch.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 24:
			if (StringUtil.isNotEmpty(msg.obj)) {
				DialogUtil.showToast(activity.context, (String) msg.obj);
			}
			break;
		case 25:
			DialogUtil.showToast(activity.context, "删除成功");
			// The shared list is told to refresh before this screen finishes.
			MerchantAnnounceFragment.getInstance().onRefresh();
			activity.finish();
			break;
		case 45:
			if (activity.webView != null) {
				// reload requests the current page again rather than building a new URL.
				activity.webView.reload();
			}
			break;
		default:
			break;
		}
	}
}
