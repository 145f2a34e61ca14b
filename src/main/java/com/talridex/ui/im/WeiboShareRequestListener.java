/*
 * Handles the reply to a Weibo invite request and reports it to the friend screen as success, or
 * as failure with a message.
 */
package com.talridex.ui.im;

import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboShareRequestListener implements RequestListener {
	final WeiboFriendActivity activity;

	WeiboShareRequestListener(WeiboFriendActivity a){activity = a;}

	@Override
    public void onComplete(String response) {
        // Any non-empty reply without error_code counts as success.
        if (!TextUtils.isEmpty(response) && !response.contains("error_code")) {
            activity.showInviteResult(true,null);
        } else {
            JSONObject obj;
            try {
                // An empty reply, or one that is not JSON with both error and error_code fields,
                // only prints a stack trace, and no result is shown.
                obj = new JSONObject(response);
                String error = obj.getString("error");
                String message = "error_code: " + obj.getString("error_code") + "error_message: " + error;
                activity.showInviteResult(false, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        activity.showInviteResult(false, e.getMessage());
    }
}
