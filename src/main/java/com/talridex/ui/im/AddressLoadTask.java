/*
 * Loads one page of up to 30 phone contacts on a background thread. It submits the page to the
 * server to find which numbers belong to registered users and posts the merged page to
 * AddressActivity's handler. pageIndex is shared with the activity: it is advanced before the
 * request and rolled back on failure, so a retry reloads the same page. friendMap, keyed by phone,
 * gathers entries across pages and is cleared when the first page loads. Results go out as message
 * 0 (the page), 1 (not connected or no contacts) or 2 (request failed).
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.data.ImDataCache;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.NewFriendsData;
import com.talridex.entity.WkReturnNewFriendsData;
import com.talridex.entity.WkSubmitNewFriendsInfo;
import com.talridex.service.ReConnectService;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.NewFriendsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取联系人,获取关系列表任务
 */
class AddressLoadTask implements Runnable {

    final AddressActivity activity;

    AddressLoadTask(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // Only connection status type 3 proceeds, and any other status posts code 1 with no text.
        if (ReConnectService.getConnectStatus(activity).getType() == 3) {
            // Phone contacts are read once and kept on the activity, and each later page slices
            // that same list.
            if (activity.friends == null) {
                activity.friends = NewFriendsHelper.getPhoneContacts(activity);
            }
            if (activity.friends.size() == 0) {
                msg.what = 1;
                msg.obj = "请查看读取联系人操作是否被第三方软件拦截";
                activity.handler.sendMessage(msg);
                return;
            }
            // With 75 contacts and pageIndex 2, offset is 60, pageIndex becomes 3, and end 90 is
            // clamped to 75, so the page covers indexes 60 to 74. Once offset reaches the list
            // size, the loop adds nothing and an empty page is submitted.
            int offset = activity.pageIndex * 30;//偏移量
            activity.pageIndex++;
            int end = activity.pageIndex * 30;
            if (activity.friends.size() < end) {
                end = activity.friends.size();
            }
            List<NewFriendsData> friendsList = new ArrayList<>();
            List<WkSubmitNewFriendsInfo.WkPhoneBook> phoneBooks = new ArrayList<>();
            for (int i = offset; i < end; i++) {
                NewFriendsData f = new NewFriendsData();
                f.setName(activity.friends.get(i).getName());
                f.setPhone(activity.friends.get(i).getPhone());
                // -1 marks a contact with no server match yet, and matched entries replace it
                // below.
                f.setContactType(-1);
                friendsList.add(f);
                WkSubmitNewFriendsInfo.WkPhoneBook book = new WkSubmitNewFriendsInfo.WkPhoneBook();
                book.setName(activity.friends.get(i).getName());
                book.setPhone(activity.friends.get(i).getPhone());
                phoneBooks.add(book);
            }
            WkSubmitNewFriendsInfo info = new WkSubmitNewFriendsInfo();
            info.setUserId(LoginSuccessInfo.getInstance(activity.context).getUserId());
            info.setPhoneBook(phoneBooks);
            WkReturnNewFriendsData data = NewFriendsHelper.submitNewFriends(activity.context, info);
            // A null response or a status other than 1 takes the error branch.
            if (null != data && data.getStatusInfo().getStatus() == 1) {
                // pageIndex has already been advanced, so 1 means the first page.
                if (activity.pageIndex == 1) {
                    activity.friendMap.clear();
                }
                Map<String, NewFriendsData> matchFriendMap = new HashMap<>();
                List<WkReturnNewFriendsData.WKNewFriendsData> fData = data.getList();
                if (null != fData) {
                    for (WkReturnNewFriendsData.WKNewFriendsData f : fData) {
                        // Server matches whose phone is already a key in friendMap (an earlier
                        // page) are skipped.
                        if (activity.friendMap.get(f.getPhone()) == null) {
                            NewFriendsData is = new NewFriendsData();
                            // The contact type comes from the cached relation for the JID built
                            // from the server's user id.
                            int type = ImDataCache.checkContactType(activity.context, StringUtil.getJid(activity.context, f.getUserId() + ""));
                            is.setContactType(type);
                            is.setHeadUrl(f.getHeadUrl());
                            is.setNickname(f.getNickname());
                            is.setType(0);
                            is.setUserId(f.getUserId());
                            is.setUserInfoId(f.getUserInfoId());
                            is.setPhone(f.getPhone());
                            // If the server returns two matches with the same phone, the later one
                            // wins.
                            matchFriendMap.put(is.getPhone(), is);
                        }
                    }
                }
                // 用服务端匹配到的数据替换本页中同号码的联系人
                for (NewFriendsData f : friendsList) {
                    if (matchFriendMap.get(f.getPhone()) != null) {
                        // set changes no structure, so the for-each iterator carries on after the
                        // replacement.
                        int position = friendsList.indexOf(f);
                        f = matchFriendMap.get(f.getPhone());
                        if (position != -1 && position < friendsList.size()) {
                            friendsList.set(position, f);
                        }
                    }
                    // Every page entry, matched or not, is recorded under its phone. Later pages
                    // then skip server matches for those phones, and roster receivers can find the
                    // row to update.
                    activity.friendMap.put(f.getPhone(), f);
                }
                activity.lastKeyword = data.getDownloadUrl();
                msg.what = 0;
                msg.obj = friendsList;
                activity.handler.sendMessage(msg);
            } else {//请求出错
                // Undoing the increment makes the next run request the same offset again.
                activity.pageIndex--;
                msg.what = 2;
                msg.obj = "加载出错，请重试";
                activity.handler.sendMessage(msg);
            }
        } else {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
