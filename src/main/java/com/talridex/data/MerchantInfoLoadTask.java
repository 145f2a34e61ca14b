package com.talridex.data;

import android.content.Context;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnMerchantBasicInfoData;

/** Loads merchant basic info into the cache. */
class MerchantInfoLoadTask implements Runnable {
    /**
     * The load arguments are captured when the task is built and passed unchanged to the request.
     */
    private final Context context;
    private final int userId;
    private final int pageIndex;
    private final int pageSize;

    MerchantInfoLoadTask(Context context, int userId, int pageIndex, int pageSize) {
        this.context = context;
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        WkReturnMerchantBasicInfoData
                data = RequestApi.requestMerchantBasicInfo(context, userId, pageIndex, pageSize);
        // The result is cached only when status is 1 and merchant info is present, under the
        // employee user id.
        if ((data != null) && (data.getStatusInfo() != null) && (data.getStatusInfo().getStatus() == 1) && (data.getMerchantBasicInfo() != null))
            ImDataCache.merchantInfos.put(data.getMerchantBasicInfo().getEmpUserId(), data.getMerchantBasicInfo());
    }
}
