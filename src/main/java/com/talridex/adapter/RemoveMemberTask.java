/*
 * Runnable that asks the group-member adapter, reached through the listener's adapter field, to
 * delete the given member on the thread running it.
 */
package com.talridex.adapter;

import com.talridex.entity.IMGroupUser;

class RemoveMemberTask implements Runnable {
	final RemoveMemberClickListener listener;
	private final IMGroupUser user;

	RemoveMemberTask(RemoveMemberClickListener listener, IMGroupUser user) {
		this.listener = listener;
		this.user = user;
	}


	public void run() {
		listener.adapter.deleteGroupMem(user);
	}
}
