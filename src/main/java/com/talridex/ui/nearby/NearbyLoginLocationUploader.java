/*
 * Sends the signed-in user's id and the current longitude and latitude held by the fragment's
 * location overlay to the server through RequestApi.updateUserLocation.
 */
package com.talridex.ui.nearby;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;

/**
 * 位置上传器
 * 上传用户的位置信息到服务器
 */
class NearbyLoginLocationUploader implements Runnable {
    final NearbyFragment fragment;

    NearbyLoginLocationUploader(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RequestApi.updateUserLocation(
                fragment.context,
                LoginSuccessInfo.getInstance(fragment.context).getUserInfoId(),
                fragment.locationOverlay.getMyLocation().longitude,
                fragment.locationOverlay.getMyLocation().latitude);
    }
}
