/*
 * Runs on the handler's thread and turns results posted by the comment-notice load task into UI
 * changes on the owning activity. Code 21 brings a first page and builds a new adapter, code 20
 * appends a later page to the adapter, and code 28 reports a failure with an optional toast. Code
 * 40 opens a reply popup for one comment. The lists are read from activity fields that the load
 * task fills before it posts.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.talridex.activity.R;
import com.talridex.adapter.NoticeCommentAdapter;
import com.talridex.entity.WkReturnNoticeDataListData;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ReplyPopupWindow;

class NotificationCommentHandler extends Handler {
    final NotificationCommentActivity activity;
    
    NotificationCommentHandler(NotificationCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // The refresh is finished before the switch, so it stops for every message, including
        // codes that are not handled below.
        activity.finishRefresh();
        switch (message.what) {
        case 21:
            activity.addToTime(activity.noticeList);
            activity.updateLoadState(2);
            activity.commentAdapter = new NoticeCommentAdapter(activity.context,
                    activity.noticeList, activity.imageLoader, activity.handler);
            activity.listView.setAdapter(activity.commentAdapter);
            break;
        case 20:
            activity.addToTime(activity.noticeItems);
            activity.updateLoadState(2);
            activity.commentAdapter.addView(activity.noticeItems);
            activity.commentAdapter.notifyDataSetChanged();
            break;
        case 28:
            activity.updateLoadState(1);
            activity.addToTime(activity.noticeList);
            if (StringUtil.isNotEmpty(message.obj)) {
                String info = (String) message.obj;
                DialogUtil.showToast(activity.context, info);
            }
            break;
        case 40:
            WkReturnNoticeDataListData.Comment comment = (WkReturnNoticeDataListData.Comment) message.obj;
            int referenceId = comment.getCommentId();
            String username = "";
            if (!StringUtil.isEmpty(comment.getName())) {
                username = comment.getName();
            }
            ReplyPopupWindow replyPopup;
            // A comment type of 0 passes 1 as the popup's second constructor argument; any other
            // type passes 6, with the same reference id and name.
            if (comment.getType() == 0) {
                replyPopup = new ReplyPopupWindow(activity.context, 1, referenceId, 0, username, activity.rootLayout, activity);
            } else {
                replyPopup = new ReplyPopupWindow(activity.context, 6, referenceId, 0, username, activity.rootLayout, activity);
            }
            replyPopup.showAtLocation((android.view.View) activity.findViewById(R.id.root_layout), 
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        }
    }
}
