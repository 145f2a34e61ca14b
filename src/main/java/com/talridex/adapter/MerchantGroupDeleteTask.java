/*
 * A Runnable, started on a new thread by the delete click listener, that asks the adapter to
 * delete the given group member through deleteGroupMem.
 */
package com.talridex.adapter;

import com.talridex.entity.IMGroupUser;

/**
 * 删除某个成员的线程
 */
class MerchantGroupDeleteTask implements Runnable {
	final MerchantGroupDeleteClickListener clickListener;
	private final IMGroupUser user;

	MerchantGroupDeleteTask(MerchantGroupDeleteClickListener clickListener, final IMGroupUser user) {
		this.clickListener = clickListener;
		this.user = user;
	}

	@Override
	public void run() {
		clickListener.adapter.deleteGroupMem(user);
	}

}
