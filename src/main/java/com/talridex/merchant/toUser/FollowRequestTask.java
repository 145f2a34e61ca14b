/*
 * Sends the follow or unfollow request for the shown merchant on a background thread, on behalf of
 * the logged-in user. The result goes back to the activity's handler: what=1 on success, or
 * what=28 with an error text otherwise. Whether it is a follow or an unfollow is decided by the
 * activity's followState when the handler processes what=1.
 */
package com.talridex.merchant.toUser;

import android.os.Message;

import com.talridex.activity.R;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

/**
 * Request task for following or unfollowing a merchant.
 * 
 */
class FollowRequestTask implements Runnable {

	private final MerchantDetailActivity activity;

	FollowRequestTask(MerchantDetailActivity act) {
		this.activity = act;
	}

	@Override
	public void run() {
		StatusInfo info = RequestApi.attentionMerchant(activity.context,
				activity.merchantInfo.getMerchantId(),
				LoginSuccessInfo.getInstance(activity.context).getUserInfoId());
		handleResult(info);
	}

	/**
	 * Status 1 sends what=1, any other status sends what=28 with the error text for that status,
	 * and a null response sends what=28 with the error text for null.
	 */
	public void handleResult(StatusInfo info) {
		if (info != null) {
			if (info.getStatus() == 1) {
				activity.handler.sendEmptyMessage(1);
			} else {
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(activity.context, info);
				activity.handler.sendMessage(msg);
			}
			// The attention button's clicked flag is cleared once the request has finished, whether
			// or not a response arrived.
			activity.clickedMap.put(R.id.layout_follow, false);
		} else {
			Message msg = new Message();
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(activity.context, (StatusInfo) null);
			activity.handler.sendMessage(msg);
			// The click flag is cleared here too, so the follow button can be pressed again after
			// a failed request.
			activity.clickedMap.put(R.id.layout_follow, false);
		}
	}
}
