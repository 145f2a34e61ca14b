/*
 * Background job that looks up a merchant by user id in ImDataCache, opens that merchant's screen
 * when found, then hands the result to ShowLookupResultTask on the UI thread.
 */
package com.talridex.adapter;

import android.app.Activity;

import com.talridex.data.ImDataCache;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.util.xmpp.ScreenManager;

class ChatMerchantLookupTask implements Runnable {
    final ChatAvatarClickListener outer;
    private final int userId;

    ChatMerchantLookupTask(ChatAvatarClickListener chatAvatarClickListener, int userId) {
        this.outer = chatAvatarClickListener;
        this.userId = userId;
    }


    @Override
    public void run() {
        // 商户信息缓存
        WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo = ImDataCache.getMerchantInfo(
                outer.adapter.context, 0, 0, userId, false);

        // A null result opens nothing here and leads the posted task to show a failure toast; the
        // adapter context must be an Activity for the runOnUiThread cast.
        if(merchantInfo != null) {
            ScreenManager.getInstance().startMerchantActivity(outer.adapter.context, 0, 0, merchantInfo.getEmpUserId());
        }

        ((Activity)outer.adapter.context).runOnUiThread(new ShowLookupResultTask(this, merchantInfo));
    }
}
