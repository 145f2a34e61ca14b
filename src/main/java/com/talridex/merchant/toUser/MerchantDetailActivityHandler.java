/*
 * Handles merchant detail updates on the UI thread. Every message first closes the progress
 * dialog. what=25 shows the loaded merchant or a load failure, what=28 shows an error toast, and
 * what=1 applies a finished follow toggle.
 */
package com.talridex.merchant.toUser;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talridex.util.ActionLogger;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * Handler for MerchantDetailActivity updates.
 * 
 */
class MerchantDetailActivityHandler extends Handler {

	private final MerchantDetailActivity activity;

	MerchantDetailActivityHandler(MerchantDetailActivity act) {
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 25:
			// A loaded merchant is handed to all three tab fragments before the views and the
			// follow button are refreshed.
			if (activity.merchantInfo != null) {
				activity.contentLayout.setVisibility(View.VISIBLE);
				activity.tabLayout.setVisibility(View.GONE);
				activity.activityFragment.setMerchantInfo(activity.merchantInfo);
				activity.topicFragment.setMerchantInfo(activity.merchantInfo);
				activity.homeFragment.setMerchantInfo(activity.merchantInfo);
				activity.updateViews();
				activity.updateFollowState();
			} else {
				// With no merchant the content is hidden and the refresh layout is shown, so the
				// user can retry.
				activity.contentLayout.setVisibility(View.GONE);
				activity.tabLayout.setVisibility(View.VISIBLE);
				DialogUtil.showToast(activity.context, "信息获取失败,请重新刷新");
			}
			break;

		case 28:
			if (StringUtil.isValid(msg.obj)) {
				String str = (String) msg.obj;
				DialogUtil.showToast(activity.context, str);
			}
			break;
		case 1:
			// followState tells which request succeeded: 1 is a follow, anything else an unfollow.
			// The merchant's fan count and the stored user_followCount move one step in the same
			// direction, e.g. 7 fans become 8 on a follow.
			if (activity.followState == 1) {
				activity.merchantInfo.setIsFollow(1);
				activity.merchantInfo.setFansCount(activity.merchantInfo.getFansCount() + 1);
				DialogUtil.showToast(activity.context, "关注成功");
				activity.prefsEditor.putInt("user_followCount", activity.prefs
						.getInt("user_followCount", 0) + 1);
			} else {
				activity.merchantInfo.setIsFollow(0);
				activity.merchantInfo.setFansCount(activity.merchantInfo.getFansCount() - 1);
				DialogUtil.showToast(activity.context, "取消关注");
				activity.prefsEditor.putInt("user_followCount", activity.prefs
						.getInt("user_followCount", 0) - 1);
			}
			// commit writes the changed follow count to preferences before the views are
			// refreshed.
			activity.prefsEditor.commit();
			ActionLogger.log(activity.context);
			activity.updateViews();
			activity.updateFollowState();
			break;

		default:
			break;
		}
		// The base Handler implementation is called after every case.
		super.handleMessage(msg);
	}
}
