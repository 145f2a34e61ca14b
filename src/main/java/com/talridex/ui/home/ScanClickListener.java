/*
 * Click listener that starts ErcodeScanActivity through the home fragment, with the fragment's
 * activity field as the intent's context.
 */
package com.talridex.ui.home;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.ErcodeScanActivity;

/**
 * 扫一扫按钮点击监听
 */
class ScanClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ScanClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, ErcodeScanActivity.class);
        fragment.startActivity(intent);
    }
}
