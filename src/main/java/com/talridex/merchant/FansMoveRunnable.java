/*
 * Worker that moves one fan to another group on the server, then updates the fans fragment through
 * the listener. On success it closes the picker dialog, drops the fan from the local list when a
 * specific group is shown, and refetches data. In every case it sends message 7 with a toast text
 * and clears isLoading.
 */
package com.talridex.merchant;

import android.app.Dialog;
import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WKReturnFansGroupData.FansGroup;
import com.talridex.entity.WKReturnFansListData.FansList;

/**
 * 移动分组线程
 */
class FansMoveRunnable implements Runnable {
	final FansGroupSelectListener listener;
	private final FansList fans;
	private final FansGroup group;
	private final Dialog dialog;

	FansMoveRunnable(FansGroupSelectListener listener,
			FansList fans, FansGroup group, Dialog dialog) {
		this.listener = listener;
		this.fans = fans;
		this.group = group;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 7;
		StatusInfo data = RequestApi.updateFans(listener.fragment.context, LoginSuccessInfo.getInstance(listener.fragment.context).getUserId(), fans.getFansId(), group.getGroupId());
		int code = WkApi.getStatusCode(data);
		if (code == 1) {
			dialog.dismiss();
			// Only with a group filter (id above 0) does the fan leave the visible list; in the
			// all-fans view the fan stays.
			if (listener.fragment.selectedGroupId > 0) {
				// The loop breaks right after remove, so the for-each iterator never advances over
				// the changed list.
				for (FansList item : listener.fragment.fansList) {
					if (item.getFansId() == fans.getFansId()) {
						listener.fragment.fansList.remove(item);
						break;
					}
				}
			}
			// An emptied group view switches back to all fans (-1) and refetches with true.
			if (listener.fragment.fansList.size() == 0) {
				listener.fragment.selectedGroupId = -1;
				listener.fragment.allFansLabel = "全部粉丝";
				listener.fragment.fetchFansData(true);
			} else {
				listener.fragment.fetchFansData(false);
			}
			message.obj = "移动成功";
		} else {
			message.obj = "移动失败，请刷新后重试";
		}
		listener.fragment.handler.sendMessage(message);
		listener.fragment.isLoading = false;
	}
}
