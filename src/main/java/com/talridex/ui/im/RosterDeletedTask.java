/*
 * Runs on a worker thread after a contact is removed from fragment.users. It rebuilds the contacts
 * and posts handler code 0 to redraw.
 */
package com.talridex.ui.im;

class RosterDeletedTask implements Runnable {
	final ContactReceiver receiver;
	
	RosterDeletedTask(ContactReceiver receiver){
		this.receiver = receiver;
	}
    @Override
    public void run() {
    	
    	receiver.fragment.buildContacts();
        receiver.fragment.handler.sendEmptyMessage(0);
    }
}
