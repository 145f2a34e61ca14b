/*
 * Applies the results of the fragment's background tasks to the party list on the handler's
 * thread: 20 appends a loaded page, 21 replaces the list, 28 shows an error, 35 removes a deleted
 * party and 9 starts a delete. Every message first dismisses any dialog and ends the loading
 * state.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class MerchantActivityHandler extends Handler {
	/**
	 * 外部类引用
	 */
	final MerchantActivityFragment fragment;

	/**
	 * 带参构造器
	 */
	MerchantActivityHandler(MerchantActivityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.dialog != null) {
			fragment.dialog.dismiss();
		}
		fragment.finishLoading();
		switch (msg.what) {
		case 20:
			// A null or empty page adds nothing, but it is still passed to updateLoadMoreState.
			if (fragment.cachedParties != null
					&& fragment.cachedParties.size() > 0) {
				fragment.partyList.addAll(fragment.cachedParties);
				fragment.adapter.notifyDataSetChanged();
			}

			// 根据cachedParties的数据情况更新加载标志
			fragment.updateLoadMoreState(fragment.cachedParties);
			break;

		case 21:
			fragment.partyList.clear();
			fragment.partyList.addAll(fragment.cachedParties);
			fragment.adapter.notifyDataSetChanged();
			fragment.updateReminder(2);

			// 根据partyList的数据情况更新加载标志
			fragment.updateLoadMoreState(fragment.partyList);
			break;

		case 28:
			fragment.updateReminder(1);
			if (StringUtil.isNotEmpty(msg.obj)) {
				String string = (String) msg.obj;
				DialogUtil.showToast(fragment.context, string);
			}
			break;
		case 35:
			DialogUtil.showToast(fragment.context, "删除成功");
			// The stored party count drops by one from its saved value, read as 0 when absent; for
			// example 5 becomes 4, and an absent value becomes -1.
			fragment.prefsEditor.putInt("merchant_partycount", fragment.prefs
					.getInt("merchant_partycount", 0) - 1).commit();
			// deleteIndex holds the index of the deleted item, set in case 9.
			fragment.partyList.remove(fragment.deleteIndex);
			fragment.adapter.notifyDataSetChanged();
			fragment.updateLoadMoreState(fragment.partyList);
			fragment.updateReminder(2);
			// The main fragment's header is refreshed after the count changes.
			MerchantMainFragment.getInstance().refreshHeader();
			break;

		case 9:
			fragment.dialog = DialogUtil.showProgressDialog(fragment.context,
					fragment.dialog, "正在删除");
			// The selected index is captured before the delete thread starts, because
			// DeletePartyTask reads deleteIndex.
			fragment.deleteIndex = fragment.adapter.selectedid;
			new Thread(fragment.deleteTask).start();
			break;

		default:
			break;
		}
	}
}
