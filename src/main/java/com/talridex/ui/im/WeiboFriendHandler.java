/*
 * Handles list results and invite clicks for the Weibo friend screen on its UI thread. Every
 * message first resets the list's loading state. Messages 20, 21 and 28 handle a loaded page, a
 * refresh and an error, and 205 shares an invite to Weibo that mentions the chosen user.
 */
package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;

import com.talridex.activity.R;
import com.talridex.adapter.WeiboFriendAdapter;
import com.talridex.entity.ShareToApp;
import com.talridex.entity.WeiboUser;
import com.talridex.tool.ShareHelper;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 *微博加入分享群界面
 */
class WeiboFriendHandler extends Handler {
	final WeiboFriendActivity activity;

	WeiboFriendHandler(WeiboFriendActivity a){activity = a;}

	@Override

    public void handleMessage(Message msg) {
        activity.resetListState();
        switch(msg.what){
            case 20:// 加载更多完成
                // An empty or null page adds nothing, yet it still goes to updateLoadMoreState.
                if(activity.selectedFriends!=null && activity.selectedFriends.size()>0){
                    // The adapter's list is activity.friends itself, so the page is added once.
                    activity.adapter.addViews(activity.selectedFriends);
                    activity.adapter.notifyDataSetChanged();
                }
                activity.updateLoadMoreState(activity.selectedFriends);
                break;
            case 21:// 刷新完成
                // The new adapter receives this screen's handler, and message 205 carries a
                // WeiboUser in msg.obj.
                activity.adapter = new WeiboFriendAdapter(activity.context,activity.friends,activity.imageLoader,activity.handler);
                activity.listView.setAdapter(activity.adapter);
                activity.updateEmptyView(2);
                activity.updateLoadMoreState(activity.friends);
                break;
            case 28:// 请求出错
                activity.updateEmptyView(1);
                activity.updateLoadMoreState(activity.friends);
                // State 1 is the error empty view, and text is toasted only when present.
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String message = (String) msg.obj;
                    DialogUtil.showToast(activity.context, message);
                }
                break;
            case 205:// 邀请好友
                WeiboUser user = (WeiboUser)msg.obj;
                // The invite names the user by screen name after an @ and uses the app image and
                // app link strings from resources.
                ShareToApp app = new ShareToApp("","加入分享会", "@"+user.getScreen_name()+" 亲,分享会这应用好好玩,来跟我一起玩吧！",
                        activity.getResources().getString(R.string.app_img_url), activity.getResources().getString(R.string.app_url));
                ShareHelper.shareToWeibo(activity.context,app);
                break;
            default:
                break;
        }
    }
}
