/*
 * Runs on a background thread for the reduced nearby screen. For a logged-in user it first uploads
 * the overlay's current position, then asks for the users near the last stored fix and hands that
 * list to the fragment. The outcome reaches the fragment only through its handler: 0 after a
 * non-null list is stored, 3 otherwise.
 */
package com.talridex.ui.nearby;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnNearListData;

/**
 * ICE 入口附近列表加载器
 * 上传自己的位置后按最后的位置请求附近列表，结果以消息 0 通知
 */
class NearbySmallICEDataLoader implements Runnable {

    final NearbySmallICEFragment fragment;

    NearbySmallICEDataLoader(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int userId = LoginSuccessInfo.getInstance(fragment.context).getUserInfoId();
        // 已登录用户先上传自己的位置（lastLatitude 存经度，lastLongitude 存纬度）
        if (userId != 0 && fragment.locationOverlay.getMyLocation() != null) {
            RequestApi.updateUserLocation(fragment.context, userId,
                    fragment.locationOverlay.getMyLocation().longitude,
                    fragment.locationOverlay.getMyLocation().latitude);
        }
        // The list is requested even when userId is 0, with the same 5000, 1 and 200 values that
        // NearbyFragment keeps as constants.
        WkReturnNearListData data = RequestApi.requestNearList(fragment.context, userId,
                fragment.lastLatitude, fragment.lastLongitude, 5000, 1, 200);
        if (data != null && WkApi.getStatusCode(data.getStatusInfo()) == 1 && data.getList() != null) {
            fragment.nearList = data.getList();
            fragment.handler.sendEmptyMessage(0);
        } else {
            fragment.handler.sendEmptyMessage(3);
        }
    }
}
