/*
 * Requests one page of up to 20 merchants at activity.offset for the logged-in user's info id. It
 * then hands the response to the activity's handleListResult unchanged.
 */
package com.talridex.merchant.toUser;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantListData;

class MerchantListFetcher implements Runnable {

    final MerchantListActivity activity;

    MerchantListFetcher(MerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WkReturnMerchantListData adListData = RequestApi.searchMerchants(activity,
                LoginSuccessInfo.getInstance(activity).getUserInfoId(),
                activity.offset, 20);
        activity.handleListResult(adListData);

    }
}
