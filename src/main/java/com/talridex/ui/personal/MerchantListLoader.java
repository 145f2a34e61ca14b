/*
 * Fetches a page of up to 20 followed merchants for the logged-in user, starting at the activity's
 * offset, and passes the result to the activity's handleResponse.
 */
package com.talridex.ui.personal;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnAttentionMerchantListData;

/**
 * 加载商家列表
 */
class MerchantListLoader implements Runnable {

    final AttenMerchantListActivity activity;

    MerchantListLoader(AttenMerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WkReturnAttentionMerchantListData responseData = RequestApi.requestAttentionMerchants(activity, LoginSuccessInfo
                .getInstance(activity).getUserInfoId(), activity.offset, 20);
        activity.handleResponse(responseData);
    }

}
