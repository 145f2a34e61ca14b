/*
 * Baidu location listener held by LocalBmapActivity; both callbacks, for ordinary fixes and for
 * POI results, have empty bodies, so a location delivered here changes nothing on screen.
 */
package com.talridex.ui.nearby;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * LocalBmapActivity 的百度定位监听器
 */
public class LocalBmapLocationListener implements BDLocationListener {
    final LocalBmapActivity activity;

    public LocalBmapLocationListener(LocalBmapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivePoi(BDLocation location) {
        // POI 定位监听回调
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // 定位监听回调
    }
}
