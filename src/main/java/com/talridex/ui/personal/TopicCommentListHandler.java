package com.talridex.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.talridex.activity.R;
import com.talridex.widget.ReplyPopupWindow;
import com.talridex.util.StringUtil;

/**
 * Handles results posted back to the comment list screen; every message first dismisses any open
 * progress dialog, whatever its code.
 */
class TopicCommentListHandler extends Handler
{
	final TopicCommentListActivity activity;
	
	TopicCommentListHandler(TopicCommentListActivity topicCommentListActivity)
	{
		activity = topicCommentListActivity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (activity.dialog != null)
		{
			// 取消提示框
			activity.dialog.dismiss();
		}

		switch (msg.what)
		{
			// Appends the new page to the adapter without touching the existing comments.
			case 20: // 加载更多
				activity.finishLoading();
				activity.updateLoadMoreState(activity.newComments);
				activity.adapter.addView(activity.newComments);
				activity.adapter.notifyDataSetChanged();
				break;

			// Replaces the whole list, so a refresh never duplicates earlier pages.
			case 21: // 更新列表
				activity.comments.clear();
				activity.comments.addAll(activity.newComments);

				// Fewer than 20 results means the list is complete, so its size becomes the true
				// comment count.
				if (activity.comments.size() < 20)
				{
					activity.discussDetail.setCommentCount(activity.comments.size());
				}
				// 标题
				activity.titleBar.setTitleText(activity.discussDetail.getCommentCount() + "条评论");

				activity.onCommentsLoaded(activity.comments);
				activity.updateLoadMoreState(activity.comments);
				activity.finishLoading();
				activity.adapter.notifyDataSetChanged();
				activity.listView.setSelection(0);
				break;

			// On failure the current list is kept and a reminder is shown instead.
			case 24:
				activity.finishLoading();
				activity.showReminder(1);
				activity.updateLoadMoreState(activity.comments);
				break;

			// 打开评论页
			case 33:
				Intent intent = new Intent(activity.context, CommentActivity.class);
				intent.putExtra("type", 6);
				intent.putExtra("typeId", activity.discussDetail.getDiscussId());
				activity.startActivity(intent);
				break;
			
			case 40: // 回复显示评论框
				// arg1 is a position in comments and must be in range, or get throws.
				int commentId = activity.comments.get(msg.arg1).getCommentId();
				int userInfoId = msg.arg2;
				// A missing reply prefix becomes an empty string rather than null.
				String content = StringUtil.isNotEmpty(msg.obj) ? (String) msg.obj : "";
				ReplyPopupWindow replyPopupWindow = new ReplyPopupWindow(activity.context, 6, commentId, userInfoId, content, activity.layoutMain, activity);
				replyPopupWindow.setReplyCallback(new ReplyListener(this, commentId));
				replyPopupWindow.showAtLocation(activity.layoutMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
		}
	}
}
