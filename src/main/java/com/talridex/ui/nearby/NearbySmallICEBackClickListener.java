/*
 * Back-click handler for the reduced nearby screen. It ignores both the clicked view and the
 * stored fragment, and sends the user back through the MainTabController singleton.
 */
package com.talridex.ui.nearby;

import android.view.View;

import com.talridex.util.MainTabController;

/**
 * ICE 页面按钮点击监听器
 * 点击后返回
 */
class NearbySmallICEBackClickListener implements View.OnClickListener {
    /**
     * The fragment is held but not used; the click only asks the tab controller to go back.
     */
    final NearbySmallICEFragment fragment;

    NearbySmallICEBackClickListener(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any view using this listener returns to the previous tab, whatever the view.
     */
    @Override
    public void onClick(View v) {
        MainTabController.getInstance().goBack();
    }
}
