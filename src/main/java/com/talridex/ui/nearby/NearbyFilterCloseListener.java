/*
 * Attached to the filter dialog's confirm button in initFilterDialog. A click only dismisses that
 * dialog and applies nothing itself.
 */
package com.talridex.ui.nearby;

import android.view.View;

/**
 * 按钮点击监听器
 * 点击时关闭筛选对话框
 */
class NearbyFilterCloseListener implements View.OnClickListener {
    /**
     * Any click using this listener closes the fragment's filter dialog.
     */
    final NearbyFragment fragment;

    NearbyFilterCloseListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.filterDialog.dismiss();
    }
}
