/*
 * Back button for the topic details page: it steps back in web view history unless the current url
 * contains not_found.jsp, otherwise it falls through to the activity's onBackPressed.
 */
package com.talridex.ui.personal;

import android.view.View;

class TopicDetailsBackClickListener implements View.OnClickListener {
    final TopicDetailsActivity activity;

    TopicDetailsBackClickListener(TopicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {// 网页可后退时后退，否则关闭页面
        if (activity.webView.canGoBack() && !activity.webView.getUrl().contains("not_found.jsp")) {
            activity.webView.goBack();
        } else {
            activity.onBackPressed();
        }
    }
}
