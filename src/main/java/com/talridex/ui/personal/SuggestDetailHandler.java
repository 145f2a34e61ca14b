/*
 * Handles results from the suggest detail screen's workers on the handler's thread, dismissing any
 * progress dialog first. Message 25 is shared by two tasks and told apart by submitState. 0 means
 * a reply was posted: the input is cleared, the face panel is closed and the list is fetched
 * again. 1 means replies were loaded: they are shown, or the divider is hidden when there are
 * none. Message 28 toasts the error text.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talridex.adapter.SuggestReplyListAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class SuggestDetailHandler extends Handler {
    final SuggestDetailActivity activity;

    SuggestDetailHandler(SuggestDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }

        switch (msg.what) {
            case 25:
                // SuggestPostTask sets submitState to 0 and SuggestReplyTask sets it to 1 before
                // their requests.
                if (this.activity.submitState == 0) {
                    activity.inputEdit.setText("");
                    activity.toggleFace(false);
                    com.talridex.widget.DialogUtil.showToast(this.activity.context, "回复成功");
                    // After a post, the activity's loadTask runs on a new thread to fetch the list
                    // again.
                    new Thread(this.activity.loadTask).start();
                } else if (this.activity.submitState == 1) {
                    if (this.activity.replies != null && this.activity.replies.size() > 0) {
                        this.activity.replyListView.setVisibility(View.VISIBLE);
                        // A new adapter is built for each load, passing the suggestion's merchant
                        // name.
                        this.activity.replyAdapter = new SuggestReplyListAdapter(this.activity.context, this.activity.replies, this.activity.suggest.getMerchantName(), 0);
                        this.activity.replyListView.setAdapter(this.activity.replyAdapter);
                    } else {
                        // With no replies, only the divider is hidden and the list view's
                        // visibility is left unchanged.
                        this.activity.divider.setVisibility(View.GONE);
                    }
                }
                return;

            case 28:
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String str = (String) msg.obj;
                    DialogUtil.showToast(this.activity.context, str);
                }
                return;
        }
    }
}
