/*
 * Turns the nearby feature on by setting the global WkApplication.isNearby flag, hides the opt-in
 * tip, and shows the map. The first open runs initMap, which builds the map, filter dialog and
 * location client and starts locating. Later opens reuse the existing map view: they only restore
 * its visibility and the buttons, then locate again.
 */
package com.talridex.ui.nearby;

import android.view.View;

import com.talridex.activity.WkApplication;

/**
 * 开启附近功能的打开按钮点击监听器
 * 点击后开启附近功能，初始化地图并获取位置
 */
class NearbyOpenClickListener implements View.OnClickListener {
    /**
     * Turns nearby on and shows the map, setting it up on first use.
     */
    final NearbyFragment fragment;

    NearbyOpenClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 开启附近功能
        WkApplication.isNearby = 1;

        // 隐藏提示布局
        fragment.tipLayout.setVisibility(View.GONE);

        // 如果地图没有初始化，则初始化地图
        if(fragment.mapView == null){
            // initMap handles first-time setup; the else branch only shows the existing map and
            // locates again.
            fragment.initMap();
        }else{
            fragment.mapView.setVisibility(View.VISIBLE);

            // 设置顶部状态栏样式
            fragment.titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);

            // 显示右上角按钮
            fragment.filterButton.setVisibility(View.VISIBLE);
            fragment.locationButton.setVisibility(View.VISIBLE);

            // 定位用户位置
            fragment.locateMyPosition();
        }
    }
}
