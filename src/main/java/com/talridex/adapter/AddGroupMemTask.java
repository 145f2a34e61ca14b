/*
 * Runnable that calls the group-member adapter's addGroupMem on whatever thread runs it;
 * GroupUserAddClickListener starts it on a new thread.
 */
package com.talridex.adapter;

class AddGroupMemTask implements Runnable {
	final GroupUserAddClickListener listener;

	AddGroupMemTask(GroupUserAddClickListener listener) {
		this.listener = listener;
	}


	public void run() {
		listener.adapter.addGroupMem();
	}
}
