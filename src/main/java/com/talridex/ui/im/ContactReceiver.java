/*
 * Receives contact broadcasts for the contact fragment and keeps fragment.users in step with
 * roster changes. For roster changes it updates the map here, then starts a worker thread that
 * rebuilds the contacts and posts to the fragment's handler, which redraws the list. Simpler
 * events post handler codes directly: 1 refreshes the new-friend row and 2 clears the list on
 * logout.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.entity.IMUser;

import java.io.Serializable;

class ContactReceiver extends BroadcastReceiver{
	final ContactFragment fragment;
	
	ContactReceiver(ContactFragment fragment){
		this.fragment = fragment;
	}
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // For the fragment's own action, only type 0 does anything, and 0 is also the value when
        // the extra is missing. It refreshes the new-friend row.
        if (action.equals("ContactFragment.BroadcastReceiver")) {
            int type = intent.getIntExtra("type", 0);
            switch (type) {
                case 0:
                	fragment.handler.sendEmptyMessage(1);
                	break;
                default:
                    break;
            }
        }else{
	        // new_data_refresh_ui reloads all contacts and still goes on to the roster checks
	        // below.
	        if (action.equals("new_data_refresh_ui")) {
				fragment.loadContacts();
			}
			
	        // The roster actions carry the changed user as a serialized IMUser under intent_user.
	        // If the extra is absent, entry stays null.
	        Serializable user = intent.getSerializableExtra("intent_user");
	        IMUser entry;
	        if(user != null){
	        	entry = (IMUser)user;
	        }else{
	        	entry = null;
	        }
	        
	        if ("roster.added".equals(action)) {
            	// Add and update skip subscription type 0, so only users with a nonzero type enter
            	// the map; roster.subscribe handles type 0.
            	if(entry != null && entry.getSubscriptionType()!=0){
            		fragment.users.put(entry.getJid(), entry);
            		final String jid = entry.getJid();
        			final String nickname = entry.getNickName();
        			new Thread(new RosterAddedTask(this,context,nickname,jid)).start();
        		}
        	} else if ("roster.deleted".equals(action)) {
        		// A delete rebuilds the list only when the jid was in the map, so a repeated or
        		// unknown delete does nothing.
        		if(entry != null && fragment.users.get(entry.getJid())!=null){
	        		fragment.users.remove(entry.getJid());
	        		new Thread(new RosterDeletedTask(this)).start();
        		}
        	} else if ("roster.presence.changed".equals(action)) {

        	} else if ("roster.updated".equals(action)) {
        		if(entry != null && entry.getSubscriptionType()!=0){
	        		fragment.users.put(entry.getJid(), entry);
					
					String nickname = entry.getNickName();
        			new Thread(new RosterUpdatedTask(this,context,nickname)).start();
				}
        	}else if ("roster.subscribe".equals(action)) {
            	// A subscribe request from someone not yet in the map only refreshes the
            	// new-friend row.
            	if(entry != null && entry.getSubscriptionType()==0 && !fragment.users.containsKey(entry.getJid())){
            		fragment.handler.sendEmptyMessage(1);
            	}
            }else if(intent.getAction().equals("connection.logout")){
    	        fragment.handler.sendEmptyMessage(2);
    		}
	        
        }
    }
}
