/*
 * Applies feedback list results on the handler's looper. Every message first dismisses the dialog
 * and stops the loading indicator, then the what code picks a branch. A first page rebuilds the
 * adapter on suggests, and a later page appends pendingSuggests. A failure shows the error state
 * and the message. A reply request opens a popup at the bottom of the main view.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.talridex.activity.R;
import com.talridex.adapter.MerchantFeedBackAdapter;
import com.talridex.entity.WkReturnMerchantSuggestListData;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ReplyPopupWindow;

class FeedBackHandler extends Handler {
	final MerchantFeedBackActivity activity;

	FeedBackHandler(MerchantFeedBackActivity merchantFeedBackActivity) {
		this.activity = merchantFeedBackActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		activity.stopLoading();
		switch (msg.what) {
		case 20:
			if (activity.pendingSuggests != null && activity.pendingSuggests.size() > 0) {
				// the adapter shows activity.suggests itself, so the page is added once
				activity.suggests.addAll(activity.pendingSuggests);
				activity.adapter.notifyDataSetChanged();
			}
			// updateCanLoadMore receives the fetched page rather than the whole list, even when
			// the page is null or empty.
			activity.updateCanLoadMore(activity.pendingSuggests);
			break;
		case 21:
			activity.adapter = new MerchantFeedBackAdapter(activity.context, activity.handler, activity.suggests, activity.imageLoader);
			activity.listView.setAdapter(activity.adapter);
			activity.showState(2);
			activity.updateCanLoadMore(activity.suggests);
			break;
		case 28:
			activity.showState(1);
			activity.updateCanLoadMore(activity.suggests);
			if (StringUtil.isNotEmpty(msg.obj)) {
				String str = (String) msg.obj;
				DialogUtil.showToast(activity.context, str);
			}
			break;
		case 40:
			// obj must hold the Suggest being answered; its id and name go to the reply popup.
			WkReturnMerchantSuggestListData.Suggest suggest = (WkReturnMerchantSuggestListData.Suggest) msg.obj;
			ReplyPopupWindow reply = new ReplyPopupWindow(activity.context, 7, 
					suggest.getSuggestId(), 0, suggest.getName(), activity.resizeLayout, activity);
			reply.showAtLocation((android.view.View) activity.findViewById(R.id.main), 
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}
}
