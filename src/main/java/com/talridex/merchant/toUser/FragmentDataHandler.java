/*
 * Applies results of the party list load to the activity-tab fragment on the UI thread. Each
 * message first closes the progress dialog and ends the loading state. It then replaces the list
 * (21), appends a page (20), or shows an error (28).
 */
package com.talridex.merchant.toUser;

import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * Handler for MerchantDetailActivityFragment data loading.
 * 
 */
class FragmentDataHandler extends Handler {

	private final MerchantDetailActivityFragment fragment;

	FragmentDataHandler(MerchantDetailActivityFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
		fragment.finishLoading();
		switch (msg.what) {
		case 21:
			// A refresh replaces the whole list with the newly fetched page; load-more state is
			// judged on the full list.
			fragment.parties.clear();
			fragment.parties.addAll(fragment.newParties);
			fragment.updateEmptyView(2);
			fragment.listAdapter.notifyDataSetChanged();
			fragment.updateLoadMore(fragment.parties);
			break;
		case 20:
			// A further page is appended, and load-more state is judged on the new page alone, so
			// a short page can end paging.
			fragment.parties.addAll(fragment.newParties);
			fragment.listAdapter.notifyDataSetChanged();
			fragment.updateLoadMore(fragment.newParties);
			break;
		case 28:
			// On error the empty view is switched to mode 1, and any valid error text in msg.obj
			// is shown as a toast.
			fragment.updateEmptyView(1);
			if (StringUtil.isValid(msg.obj)) {
				String str = (String) msg.obj;
				DialogUtil.showToast(fragment.context2, str);
			}
			break;

		default:
			break;
		}
	}
}
