/*
 * Applies changes to the notice list on the main thread, updating the fragment's adapter and
 * messageMap together, both keyed by sender. It then refreshes the empty state.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.entity.IMNoticeMsg;

import java.util.List;

/**
 * Main-thread handler of MerchantMsgFragment: 0 replaces all notices, 1 adds or updates one, 2
 * removes the one of a sender (JID in obj).
 */
class MerchantMsgHandler extends Handler {
	final MerchantMsgFragment fragment;

	MerchantMsgHandler(MerchantMsgFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Without an adapter the message is dropped, and updateEmptyState is skipped as well.
		if (fragment.adapter == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			List<IMNoticeMsg> notices = (List<IMNoticeMsg>) msg.obj;
			fragment.adapter.clearDatas();
			if (notices != null && notices.size() > 0) {
				fragment.adapter.addDatas(-1, notices);
			}
			fragment.adapter.notifyDataSetChanged();
			break;
		case 1:
			if (msg.obj != null) {
				IMNoticeMsg notice = (IMNoticeMsg) msg.obj;
				// A later notice from the same sender replaces the earlier one in messageMap,
				// keeping the map in step with the adapter.
				fragment.messageMap.put(notice.getFrom(), notice);
				fragment.adapter.updateData(notice);
				fragment.adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			if (msg.obj != null) {
				String from = (String) msg.obj;
				fragment.messageMap.remove(from);
				fragment.adapter.removeData(from);
				fragment.adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		// Runs after every code that gets past the adapter check, unknown codes included.
		fragment.updateEmptyState();
	}
}
