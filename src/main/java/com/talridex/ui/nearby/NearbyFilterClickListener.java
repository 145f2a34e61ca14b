/*
 * Opens the nearby filter popup; showPopup first builds the filter dialog if it does not exist
 * yet.
 */
package com.talridex.ui.nearby;

import android.view.View;

/**
 * 按钮点击监听器
 * 点击后显示弹窗
 */
class NearbyFilterClickListener implements View.OnClickListener {
    /**
     * The fragment is kept so the click can show its popup.
     */
    final NearbyFragment fragment;

    NearbyFilterClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPopup();
    }
}
