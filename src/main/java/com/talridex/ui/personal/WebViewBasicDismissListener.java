/*
 * When the popup menu closes, restores the title bar's right button icon and hides menuLayout,
 * undoing what the action listener showed.
 */
package com.talridex.ui.personal;

import android.view.View;
import android.widget.PopupWindow;

import com.talridex.activity.R;

class WebViewBasicDismissListener implements PopupWindow.OnDismissListener {
    final WebViewBasicActivity activity;

    WebViewBasicDismissListener(WebViewBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.titleBar.setBtnRight(R.drawable.greenlarge);
        activity.menuLayout.setVisibility(View.GONE);
    }
}
