/*
 * Applies the suggestion load results on the UI thread and opens a reply popup for a selected
 * suggestion. Every message first dismisses the dialog and stops the refresh and load indicators.
 * Codes: 21 first page, 20 appended page, 28 failure with an optional error text, and 40 reply to
 * the Suggest carried in obj.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.talridex.activity.R;
import com.talridex.adapter.MerchantCompleteAdapter;
import com.talridex.entity.WkReturnMerchantSuggestListData.Suggest;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ReplyPopupWindow;

/**
 * 完善处理器
 */
class MerchantCompleteHandler extends Handler {
    final MerchantCompleteActivity activity;

    MerchantCompleteHandler(MerchantCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.stopRefreshAndLoad();

        switch (msg.what) {
            case 21:
                // A new adapter is built over suggests because the load runnable puts a new list
                // object in that field for a first page.
                activity.adapter = new MerchantCompleteAdapter(activity.context, activity.handler, activity.suggests, activity.imageLoader);
                // listView is a static field; when it is null the adapter is built but not
                // attached.
                if (MerchantCompleteActivity.listView != null) {
                    MerchantCompleteActivity.listView.setAdapter(activity.adapter);
                }

                activity.updateEmptyView(2);

                activity.updateLoadMoreState(activity.suggests);
                break;

            case 20:
                // A null or empty page leaves the list unchanged, but the load-more state is still
                // updated from that page.
                if (activity.loadedSuggests != null && activity.loadedSuggests.size() > 0) {
                    // the adapter shows activity.suggests itself, so the page is added once
                    activity.suggests.addAll(activity.loadedSuggests);
                    activity.adapter.notifyDataSetChanged();
                }

                activity.updateLoadMoreState(activity.loadedSuggests);
                break;

            // On failure the load-more state is updated only when nothing is loaded yet.
            case 28:
                activity.updateEmptyView(1);
                if (activity.suggests == null || activity.suggests.isEmpty()) {
                    activity.updateLoadMoreState(activity.suggests);
                }

                String errorMessage = null;
                if (StringUtil.isNotEmpty(msg.obj)) {
                    errorMessage = (String) msg.obj;
                    DialogUtil.showToast(activity.context, errorMessage);
                }
                break;

            case 40:
                Suggest suggest = (Suggest) msg.obj;
                // The popup is given 7, the suggestion id, 0 and the suggestion name, and it is
                // shown at the bottom center of recovery_view with no offset.
                ReplyPopupWindow popupWindow = new ReplyPopupWindow(activity.context, 7,
                        suggest.getSuggestId(), 0, suggest.getName(), activity.rootLayout, activity);
                popupWindow.showAtLocation((android.view.View) activity.findViewById(R.id.recovery_view), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                break;

            default:
                break;
        }
    }
}
