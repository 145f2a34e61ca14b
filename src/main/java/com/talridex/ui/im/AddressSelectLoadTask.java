/*
 * Builds, on a background thread, the next page of up to 30 phone contacts as list rows for
 * AddressSelectActivity. Contacts are read once and cached in friends, and pageIndex advances on
 * each run. The page's rows go into the shared selectedItems list. Then code 21 (first page) or 20
 * (later pages) is posted, and the handler copies the rows into items.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.NewFriendsData;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.SupportListItemData;
import com.talridex.util.xmpp.NewFriendsHelper;

/**
 * 读取手机通信录
 */
class AddressSelectLoadTask implements Runnable {

    final AddressSelectActivity activity;

    AddressSelectLoadTask(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        if (activity.friends == null) {
            activity.friends = NewFriendsHelper.getPhoneContacts(activity);
        }
        // Having no contacts gives code 28 with error text built by WkApi from the status
        // description.
        if (activity.friends.size() == 0) {
            msg.what = 28;
            StatusInfo status = new StatusInfo();
            status.setDescribe("请查看读取联系人操作是否被本机拦截");
            msg.obj = WkApi.getErrorMessage(activity.context, status);
            activity.handler.sendMessage(msg);
            return;
        }
        // With 45 contacts, run one gives rows 0 to 29 as code 21 and run two gives rows 30 to 44
        // as code 20. In run three, offset 60 exceeds the clamped end of 45, so an empty page goes
        // out as code 20.
        int offset = activity.pageIndex * 30;//偏移量
        activity.pageIndex++;
        int end = activity.pageIndex * 30;
        if (activity.friends.size() < end) {
            end = activity.friends.size();
        }
        // selectedItems is reused for every page, so it is cleared before filling, and the handler
        // reads it after the message arrives.
        activity.selectedItems.clear();
        if (activity.pageIndex == 1) {
            msg.what = 21;
        } else {
            msg.what = 20;
        }
        for (int i = offset; i < end; i++) {
            NewFriendsData phoneFriend = activity.friends.get(i);
            SupportListItemData data = new SupportListItemData(0,
                    null,
                    null,
                    phoneFriend.getName(),
                    phoneFriend.getPhone(),
                    false);
            activity.selectedItems.add(data);
        }
        activity.handler.sendMessage(msg);
    }
}
