/*
 * Applies related-experience results on the main thread after ending loading. Message 21 shows
 * empty mode 2 and sets a fresh adapter over relatedList. Message 20 appends moreRelated to the
 * existing adapter, which therefore must already exist. Message 28 shows empty mode 1 and any
 * error toast.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.RelatedExpAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class RelatedExpHandler extends Handler {

	final RelatedExpActivity activity;

	RelatedExpHandler(RelatedExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.finishLoading();
		switch (msg.what) {
		case 21:
			activity.updateEmptyView(2);
			activity.updateLoadMore(activity.relatedList);
			activity.adapter = new RelatedExpAdapter(activity.context, activity.relatedList);
			activity.listView.setAdapter(activity.adapter);
			
			break;
		case 20:
			activity.updateLoadMore(activity.moreRelated);
			activity.adapter.addView(activity.moreRelated);
			activity.adapter.notifyDataSetChanged();
			break;
		case 28:
			activity.updateEmptyView(1);
			// On error, the load-more state is recomputed from the list already shown, not from
			// the failed page.
			activity.updateLoadMore(activity.relatedList);
			if (StringUtil.isNotEmpty(msg.obj)) {
				String errorInfo = (String) msg.obj;
				DialogUtil.showToast(activity.context, errorInfo);
			}
			break;
		}
	}
}
