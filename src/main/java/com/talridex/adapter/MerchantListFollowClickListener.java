/*
 * Toggles following a merchant from a list row. A tap is dropped within 1000 ms of the last
 * recorded tap, measured in network time, or when the connection type is not 3. An accepted tap
 * flips isFollow, mirrors it into ImDataCache, shows a toast and redraws the list. It then sends
 * code 3 with the merchant id, with arg1 holding the new state.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

import com.talridex.data.ImDataCache;
import com.talridex.entity.WkReturnMerchantListData;
import com.talridex.service.ReConnectService;
import com.talridex.widget.DialogUtil;

/**
 * 关注的监听类
 */
class MerchantListFollowClickListener implements View.OnClickListener {
	final MerchantListAdapter adapter;
	private final WkReturnMerchantListData.MerchantListData data;

	MerchantListFollowClickListener(MerchantListAdapter adapter, final WkReturnMerchantListData.MerchantListData data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(final View arg0) {
		long time = com.talridex.util.DateUtils.getNetTime(adapter.context).getTime();
		if (adapter.lastGetNoticeCountTime != 0
				&& time - adapter.lastGetNoticeCountTime < 1000) {
			return;
		}

		// The time is recorded before the connection check, so a tap dropped while disconnected
		// still restarts the window. Taps at 5000 and 6200 pass, while a tap at 5600 is dropped
		// because 600 < 1000, and the mark stays at 5000.
		adapter.lastGetNoticeCountTime = time;

		if (ReConnectService.getConnectStatus(adapter.context).getType() != 3) {
			return;
		}
		Message message = new Message();

		// Only 0 counts as not followed, and any other value is switched to 0.
		if (data.getIsFollow() == 0) {
			data.setIsFollow(1);
			ImDataCache.setMerchantFollow(data.getUserId(), 1);
			message.arg1 = 1;
			DialogUtil.showToast(adapter.context, "关注成功");
		} else {
			data.setIsFollow(0);
			ImDataCache.setMerchantFollow(data.getUserId(), 0);
			message.arg1 = 0;
			DialogUtil.showToast(adapter.context, "取消关注");
		}

		adapter.notifyDataSetChanged();
		message.what = 3;
		message.obj = data.getMerchantId();
		adapter.handler.sendMessage(message);
	}

}
