/*
 * WebViewClient for the basic web page that intercepts two kinds of in-page link and closes the
 * progress dialog when a page finishes.
 */
package com.talridex.ui.personal;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talridex.widget.DialogUtil;

class WebViewBasicClient extends WebViewClient {
    final WebViewBasicActivity activity;

    WebViewBasicClient(WebViewBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the url. Links containing headImageParam
        // or collectedParam only show a toast, and all others load normally.
        boolean isHandled = true;

        if (url.contains("headImageParam")) {
            DialogUtil.showToast(activity, "点的是头像");
        } else if (url.contains("collectedParam")) {
            DialogUtil.showToast(activity, "点的是收藏");
        } else {
            isHandled = false;
        }

        return isHandled;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs for every finished page, so progressDialog must be set before the first load.
        activity.progressDialog.dismiss();
    }
}
