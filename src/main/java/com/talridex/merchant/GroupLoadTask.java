/*
 * Reads the group chats for user type 1 from ImDataCache into fragment.groups, then notifies the
 * fragment's handler with message 0.
 */
package com.talridex.merchant;

import com.talridex.data.ImDataCache;

/**
 * 加载群聊数据
 */
class GroupLoadTask implements Runnable {
	final MerchantGroupFragment fragment;

	GroupLoadTask(MerchantGroupFragment merchantGroupFragment) {
		this.fragment = merchantGroupFragment;
	}

	@Override
	public void run() {
		//加载商户群聊数据
		fragment.groups = ImDataCache.getGroupsByUserType(1);
		//发送加载成功
		fragment.handler.sendEmptyMessage(0);
	}
}
