/*
 * Requests one merchant's basic info with the given ids and caches the result in
 * ImDataCache.merchantInfos. The request runs on whichever thread executes run.
 */
package com.talridex.data;

import android.content.Context;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnMerchantBasicInfoData;

/** Loads merchant basic info into the cache. */
class MerchantInfoLoadTask implements Runnable {
    private final Context context;
    private final int userInfoId;
    private final int userId;
    private final int empUserId;

    MerchantInfoLoadTask(Context context, int userInfoId, int userId, int empUserId) {
        this.context = context;
        this.userInfoId = userInfoId;
        this.userId = userId;
        this.empUserId = empUserId;
    }

    @Override
    public void run() {
        WkReturnMerchantBasicInfoData
                data = RequestApi.requestMerchantBasicInfo(context, userInfoId, userId, empUserId);
        // Only a response with status 1 and non-null info is cached, keyed by the empUserId in the
        // response rather than the constructor's; any other result leaves the cache unchanged.
        if ((data != null) && (data.getStatusInfo() != null) && (data.getStatusInfo().getStatus() == 1) && (data.getMerchantBasicInfo() != null))
            ImDataCache.merchantInfos.put(data.getMerchantBasicInfo().getEmpUserId(), data.getMerchantBasicInfo());
    }
}
