/*
 * Background job for a tap on a group owner's avatar: it tries the merchant cache first and falls
 * back to the cached IM user record, opening whichever profile screen applies, then posts
 * ChatUserResolveDismissTask to the UI thread.
 */
package com.talridex.adapter;

import android.app.Activity;

import com.talridex.data.ImDataCache;
import com.talridex.entity.IMChatMsg;
import com.talridex.entity.IMUser;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.util.xmpp.ScreenManager;

class ChatUserResolveTask implements Runnable {
    final ChatAvatarClickListener outer;
    private final int userId;
    private final IMChatMsg msg;

    ChatUserResolveTask(ChatAvatarClickListener chatAvatarClickListener, int userId, IMChatMsg msg) {
        this.outer = chatAvatarClickListener;
        this.userId = userId;
        this.msg = msg;
    }


    @Override
    public void run() {
        // 商户信息缓存
        WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo = ImDataCache.getMerchantInfo(
                outer.adapter.context, 0, 0, userId, false);

        // The lookup passes zeros for the first two ids plus the owner's user id; a hit opens the
        // merchant by its emp user id, not by the tapped id.
        if(merchantInfo != null) {
            ScreenManager.getInstance().startMerchantActivity(outer.adapter.context, 0, 0, merchantInfo.getEmpUserId());
        } else { // 已经不是商户，继续使用IM方式
            // This lookup is keyed by the sender JID, not the numeric id; a null user or any user
            // type other than 0 opens no screen.
            IMUser cachedUser = ImDataCache.getCachedUser(outer.adapter.context, msg.getFromJid(), false);
            if(cachedUser != null && cachedUser.getUserType() == 0) {
                ScreenManager.getInstance().startNewFriendInfoActivity(outer.adapter.context, 0, userId, "", 0);
            }
        }

        ((Activity)outer.adapter.context).runOnUiThread(new ChatUserResolveDismissTask(this));
    }
}
