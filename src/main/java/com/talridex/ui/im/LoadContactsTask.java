/*
 * Loads the contact list in the background. It puts the subscribed users into fragment.users,
 * rebuilds contents and posts handler code 0 to redraw.
 */
package com.talridex.ui.im;

import com.talridex.data.ImDataCache;
import com.talridex.entity.IMUser;

import java.util.concurrent.ConcurrentHashMap;

/**
* 读取联系人任务
*/
class LoadContactsTask implements Runnable {
	final ContactFragment fragment;

	LoadContactsTask(ContactFragment fragment){
		this.fragment = fragment;
	}
	
    @Override
    public void run() {
        fragment.users = ImDataCache.getSubscribedUsers();
        
        // A null result becomes an empty map, so later code never sees a null users map.
        if(fragment.users == null){
			fragment.users = new ConcurrentHashMap<String, IMUser>();
		}

        fragment.buildContacts();

        fragment.handler.sendEmptyMessage(0);
        
    }
}
