/*
 * Applies praise-list results on the main thread. Every message first ends loading and puts
 * praiseCount into the title. Message 21 builds a new adapter over praiseList, 20 appends
 * morePraises to the current adapter, and 28 shows empty mode 1 plus any error toast.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.PraiseAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class PraiseHandler extends Handler {

	final PraiseActivity activity;

	PraiseHandler(PraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.finishLoading();
		activity.titleBar.setTitleText(activity.praiseCount + "人觉得赞");

		switch (msg.what) {
		case 21:
			activity.updateLoadMore(activity.praiseList);
			activity.updateEmptyView(2);
			activity.adapter = new PraiseAdapter(activity.praiseList,
					activity);
			activity.listView.setAdapter(activity.adapter);
			break;
		case 20:
			activity.updateLoadMore(activity.morePraises);
			// Message 20 relies on message 21 having created the adapter earlier.
			activity.adapter.addView(activity.morePraises);
			activity.adapter.notifyDataSetChanged();
			break;
		case 28:
			activity.updateEmptyView(1);
			if (StringUtil.isNotEmpty(msg.obj)) {
				String errorInfo = (String) msg.obj;
				DialogUtil.showToast(activity.context, errorInfo);
			}
			break;
		}
	}
}
