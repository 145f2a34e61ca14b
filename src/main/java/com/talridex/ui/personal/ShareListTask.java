/*
 * Posts the activity's request body to user/user_shareList.do, parses the reply as
 * WkReturnShareListData and passes the result to handleShareData.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnShareListData;

class ShareListTask implements Runnable {
    final ShareListActivity activity;

    ShareListTask(ShareListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WkReturnShareListData statusInfo = WkApi.postAndParse(activity, "user/user_shareList.do",
                this.activity.buildRequestBody(), WkReturnShareListData.class);
        this.activity.handleShareData(statusInfo);
    }
}
