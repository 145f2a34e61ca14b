package com.talridex.ui.im;

import com.talridex.widget.DialogUtil;

/**
 * Shows a toast saying the groups the user created have reached the 5-group limit.
 */
class GroupLimitToastTask implements Runnable {
	private final GroupActivity activity;

	GroupLimitToastTask(GroupActivity activity) {
		this.activity = activity;
	}

	public void run() {
		DialogUtil.showToast(activity.context, "您创建的群已达到最大限制(5个群)");
	}
}
