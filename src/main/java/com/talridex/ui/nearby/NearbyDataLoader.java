/*
 * Fetches the nearby-user list: posts the fragment's request JSON to near/near_mapList.do, parses
 * the reply into WkReturnNearListData and hands it to the fragment in the same call.
 */
package com.talridex.ui.nearby;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnNearListData;

/**
 * 数据加载器
 * 从服务器获取附近用户列表
 */
class NearbyDataLoader implements Runnable {
    final NearbyFragment fragment;

    NearbyDataLoader(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WkReturnNearListData response = WkApi.postAndParse(
                fragment.context, "near/near_mapList.do", fragment.buildNearListJson(), WkReturnNearListData.class);
        fragment.handleNearListResponse(response);
    }
}
