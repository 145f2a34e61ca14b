/*
 * Applies department list results to the selection screen on the UI thread. Message 21 replaces
 * the shown departments with a first page, and 20 appends a later page. Message 24 shows an error
 * with the current list. Message 1 opens this same selection screen one level down for the tapped
 * department.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class SelectDeptHandler extends Handler {
	final MerchantSeletctDeptActivity activity;

	SelectDeptHandler(MerchantSeletctDeptActivity activity) {
		this.activity = activity;
	}

	/*
	 * on receives message from child thread to update the ui element
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 24:
			activity.updateEmptyView(1);
			activity.onDataLoaded(activity.depts);
			if (StringUtil.isNotEmpty(msg.obj)) {
				String message = (String) msg.obj;
				DialogUtil.showToast(activity.context, message);
			}
			break;

		case 20:
			// checkHasMore gets only the new page here. In message 21 the full list equals the
			// page, so both cases test one page.
			activity.checkHasMore(activity.deptList);
			activity.onDataLoaded(activity.deptList);
			activity.depts.addAll(activity.deptList);
			activity.adapter.notifyDataSetChanged();
			break;
		case 21:
			activity.depts.clear();
			activity.depts.addAll(activity.deptList);
			activity.updateEmptyView(2);
			activity.checkHasMore(activity.depts);
			activity.onDataLoaded(activity.depts);
			activity.adapter.notifyDataSetChanged();
			break;
		case 1:
			// msg.arg1 carries the tapped row position, and it must lie within depts or get
			// throws.
			if (activity.depts.get(msg.arg1) == null) {
				DialogUtil.showToast(activity.context, activity.getString(R.string.lose_dept_data));
				return;
			}
			Intent intent = new Intent(activity.context,
					MerchantSeletctDeptActivity.class);
			intent.putExtra("selectDept", (Parcelable) activity.depts.get(msg.arg1));
			if (activity.oldDept != null) {
				// The department being moved is passed down so that deeper levels also leave it
				// out of their lists.
				intent.putExtra("oldDept", activity.oldDept);
			}
			// Request code 1 routes the nested screen's result back to this activity.
			activity.startActivityForResult(intent, 1);
			break;
		}
	}
}
