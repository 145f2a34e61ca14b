/*
 * Back button for the nearby fragment: any click asks the app-wide MainTabController singleton to
 * go back, rather than finishing an activity.
 */
package com.talridex.ui.nearby;

import android.view.View;

import com.talridex.util.MainTabController;

/**
 * 按钮点击监听器
 * 点击后返回
 */
class NearbyBackClickListener implements View.OnClickListener {
    final NearbyFragment fragment;

    NearbyBackClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainTabController.getInstance().goBack();
    }
}
