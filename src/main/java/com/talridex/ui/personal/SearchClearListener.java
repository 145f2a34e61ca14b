/*
 * Compares the empty view's text with the service_error string resource. On a match it hides the
 * empty layout and starts a background refresh; otherwise the tap does nothing.
 */
package com.talridex.ui.personal;

import android.view.View;

/**
 * 点击空视图：提示文字匹配时隐藏空视图并刷新列表
 */
class SearchClearListener implements View.OnClickListener {

    final AttenMerchantListActivity activity;

    SearchClearListener(AttenMerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.context.getString(com.talridex.activity.R.string.service_error).equals(activity.emptyText.getText().toString())) {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.listView.refreshInBackground();
        }
    }

}
