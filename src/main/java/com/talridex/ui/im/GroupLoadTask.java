package com.talridex.ui.im;

import com.talridex.data.ImDataCache;

/**
 * Loads groups of user type 0 from ImDataCache into groupList, then sends 0 to the activity's
 * handler.
 */
class GroupLoadTask implements Runnable {
	private final GroupActivity activity;

	GroupLoadTask(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		GroupActivity a = activity;
		a.groupList = ImDataCache.getGroupsByUserType(0);
		a.handler.sendEmptyMessage(0);
	}
}
