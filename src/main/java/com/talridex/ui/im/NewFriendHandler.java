/*
 * Main-thread handler that applies loader results and row changes to the new-friend list. Code 0
 * shows a loaded page, and code 5 removes the row for the user id in arg1. Code 2 shows a toast,
 * and code 3 replaces one row with an updated entry. Every message ends by refreshing the empty
 * view.
 */
package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.NewFriendAdapter;
import com.talridex.entity.NewFriendsData;
import com.talridex.widget.DialogUtil;

import java.util.Iterator;

class NewFriendHandler extends Handler {
    final NewFriendActivity activity;

    NewFriendHandler(final NewFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        NewFriendsData tmp;
        Iterator<NewFriendsData> elements;
        int index;
        switch (message.what) {
            case 0:
                // The loader increments page before posting, so page 1 means the first page was
                // just loaded and gets a new adapter; later pages are appended.
                if (activity.page == 1) {
                    // The pending list becomes the backing list itself; the loader builds a new
                    // pending list for each run, so later appends do not alias it.
                    activity.newFriends = activity.pendingFriends;
                    activity.adapter = new NewFriendAdapter(activity.context, activity.listView, activity.newFriends);
                    activity.listView.setAdapter(activity.adapter);
                }
                else {
                    activity.newFriends.addAll(activity.pendingFriends);
                    activity.adapter.notifyDataSetChanged();
                }
                activity.onLoadFinished(activity.pendingFriends);
                break;
            case 5:
                // An arg1 of 0 removes nothing but still refreshes the list.
                if (message.arg1 != 0) {
                    elements = activity.newFriends.iterator();
                    while(elements.hasNext()) {
                        tmp = elements.next();
                        if(message.arg1 == tmp.getUserId()) {
                            // Breaking right after remove stops the iterator from continuing over
                            // the changed list.
                            activity.newFriends.remove(tmp);
                            break;
                        }
                    }
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case 2:
                DialogUtil.showToast(activity.context, (String)message.obj);
                break;
            case 3:
                tmp = (NewFriendsData) message.obj;
                if(tmp != null) {
                    elements = activity.newFriends.iterator();
                    // If no row has the same user id, index stays 0 and the entry is inserted at
                    // the top.
                    index = 0;
                    while (elements.hasNext()) {
                        NewFriendsData data = elements.next();
                        if(tmp.getUserId() == data.getUserId()) {
                            index = activity.newFriends.indexOf(data);
                            activity.newFriends.remove(data);
                            break;
                        }
                    }
                    activity.newFriends.add(index, tmp);
                }
                activity.adapter.notifyDataSetChanged();
                break;
        }
        activity.updateEmptyView();
    }
}
