/*
 * Applies suggest-list results on the handler's thread after stopping the refresh indicator and
 * dismissing any progress dialog. Message 20 appends a later page, 21 installs a new adapter over
 * the first page, and 28 shows the error state and toasts msg.obj when present. Both success cases
 * pass the page they handled to updateLoadMoreState.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.SuggestListAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class SuggestListHandler extends Handler {
    final SuggestListActivity activity;

    SuggestListHandler(SuggestListActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        this.activity.stopRefreshing();
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }

        switch (msg.what) {
            case 20:
                // A null or empty page adds nothing, but it still reaches updateLoadMoreState
                // below.
                if (this.activity.pendingSuggests != null && this.activity.pendingSuggests.size() > 0) {
                    // The page goes into both suggests and the adapter.
                    this.activity.suggests.addAll(this.activity.pendingSuggests);
                    this.activity.adapter.addView(this.activity.pendingSuggests);
                    this.activity.adapter.notifyDataSetChanged();
                }

                this.activity.updateLoadMoreState(this.activity.pendingSuggests);
                return;

            case 21:
                // The adapter is rebuilt because SuggestListTask replaces suggests with a new list
                // for offset 0.
                this.activity.adapter = new SuggestListAdapter(this.activity.context, this.activity.handler, this.activity.suggests, this.activity.imageLoader);
                this.activity.listView.setAdapter(this.activity.adapter);
                this.activity.showEmptyState(2);
                this.activity.updateLoadMoreState(this.activity.suggests);
                return;

            // 28 shows the error empty state and updates load-more only when nothing is loaded yet.
            case 28:
                this.activity.showEmptyState(1);
                if (this.activity.suggests == null || this.activity.suggests.isEmpty()) {
                    this.activity.updateLoadMoreState(this.activity.suggests);
                }
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String str = (String) msg.obj;
                    DialogUtil.showToast(this.activity.context, str);
                }
                return;
        }
    }
}
