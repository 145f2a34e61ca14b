/*
 * Receives the result of Weibo authorization for the add-friend screen. An error or a cancellation
 * shows a toast, while a valid token is saved and opens the Weibo friend screen.
 */
package com.talridex.ui.im;

import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.talridex.menu.WeiboTokenStore;
import com.talridex.widget.DialogUtil;

/**
 * 微博授权回调类
 */
class WeiboAuthCallback implements WeiboAuthListener {
	final AddFriendActivity activity;

	WeiboAuthCallback(AddFriendActivity a){activity = a;}

	@Override
    public void onWeiboException(WeiboException e) {
        // Appending an empty string turns a null message into the text null rather than passing
        // null to the toast.
        DialogUtil.showToast(activity.context, e.getMessage()+"");
    }

    @Override
    public void onComplete(Bundle bundle) {
        activity.accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        // An invalid token is still stored in activity.accessToken, but nothing is saved or shown.
        if (activity.accessToken.isSessionValid()) {
            // 保存 Token
            WeiboTokenStore.saveToken(activity.context, activity.accessToken);
            // 跳转微博好友界面
            Intent intent = new Intent(activity.context, WeiboFriendActivity.class);
            activity.context.startActivity(intent);
        }
    }

    @Override
    public void onCancel() {
        DialogUtil.showToast(activity.context, "取消授权");
    }
}
