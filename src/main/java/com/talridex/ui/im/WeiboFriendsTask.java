/*
 * Fetches one page of Weibo friends on a background thread for WeiboFriendActivity. The request
 * URL is built from activity.title, the token's uid and the activity's access token. The page
 * number is reset to 1 when offset is 0 and advanced otherwise. First-page results go into a new
 * friends list and are posted as 21, and later pages go into selectedFriends and are posted as 20.
 * A missing access token posts 28 with an error text.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WeiboUser;
import com.talridex.util.HttpFileUtil;
import com.talridex.util.StringUtil;

import java.util.List;

/**
 * 微博邀请好友，获取关系列表任务
 */
class WeiboFriendsTask implements Runnable {

    final WeiboFriendActivity activity;

    /**
     * Supplies only the uid, while the access token string comes from activity.accessToken.
     */
    Oauth2AccessToken token;

    public WeiboFriendsTask(WeiboFriendActivity activity, Oauth2AccessToken token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void run() {
        Message msg = new Message();
        if (null != activity.accessToken) {
            // The query string goes on a copy of activity.title, so each run starts from the base
            // URL.
            String url = activity.title + "?uid=" + token.getUid() + "&access_token=" + activity.accessToken.getToken();
            // page lives on the activity. Offset 0 requests page 1, and each later run with a
            // nonzero offset requests page 2, 3 and so on.
            if (activity.offset == 0) {
                activity.page = 1;
                url += "&page=" + activity.page;
            } else {
                activity.page++;
                url += "&page=" + activity.page;
            }
            String result = HttpFileUtil.httpGetText(url);
            if (activity.offset == 0) {
                // A null or empty parse adds nothing but still posts code 21.
                List<WeiboUser> users = StringUtil.parseWeiboUsers(result);
                if (null != users && users.size() > 0) {
                    // a new list: the shown adapter's list is not changed off the UI thread (21 sets the new one)
                    activity.friends = new java.util.ArrayList<WeiboUser>(activity.friends);
                    activity.friends.addAll(users);
                }
                msg.what = 21;
            } else {
                List<WeiboUser> users = StringUtil.parseWeiboUsers(result);
                if (null != users && users.size() > 0) {
                    // Later pages gather in selectedFriends for the code 20 handling.
                    activity.selectedFriends.addAll(users);
                }
                msg.what = 20;
            }
            activity.handler.sendMessage(msg);
        } else {
            msg.what = 28;
            // WkApi.getErrorMessage is given a null status here.
            msg.obj = WkApi.getErrorMessage(activity.context, (StatusInfo) null);
            activity.handler.sendMessage(msg);
        }
    }
}
