/*
 * Applies loading and posting results to the comment list activity through its handler. Each
 * message first dismisses the activity's dialog if one exists. Case 21 replaces comments with
 * commentDatas for a first page, and case 20 hands commentDatas to the adapter as a further page.
 * Case 40 opens a ReplyPopupWindow whose reply callback and dismiss listener both refer back to
 * this handler.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.talridex.activity.R;
import com.talridex.util.ActionLogger;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ReplyPopupWindow;

class CommentListHandler extends Handler {

	final CommentListActivity activity;

	CommentListHandler(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.dialog != null)
			activity.dialog.dismiss();
		switch (msg.what) {
		case 200:
			activity.commentAdapter.notifyDataSetChanged();
			break;
		case 20:
			activity.finishLoading();
			activity.updateLoadMoreState(activity.commentDatas);
			activity.commentAdapter.addView(-1, activity.commentDatas);
			activity.commentAdapter.notifyDataSetChanged();
			break;
		case 24:
			activity.finishLoading();
			activity.showReminder(1);
			activity.updateLoadMoreState(activity.comments);
			break;
		case 21:
			activity.comments.clear();
			activity.comments.addAll(activity.commentDatas);
			// When fewer than 20 comments are loaded, their count overwrites the experience's
			// comment count. For example, 7 loaded sets it to 7. At 20 or more, the stored count
			// is kept for the title.
			if (activity.comments.size() < 20) {
				activity.experience.setCommentCount(activity.comments.size());
			}
			activity.titleBar.setTitleText(activity.experience.getCommentCount()
					+ "条评论");
			activity.updateEmptyReminder(activity.comments);
			activity.updateLoadMoreState(activity.comments);
			activity.finishLoading();
			activity.commentAdapter.notifyDataSetChanged();
			// Scrolls back to the top, because a first load replaces the whole list.
			activity.listView.setSelection(0);
			break;
		case 34:
			activity.dialog.dismiss();
			activity.pageHelper.clearInput();
			// Raises the count by one so the title updates at once, then refreshInBackground
			// reloads the list.
			activity.experience.setCommentCount(activity.experience
					.getCommentCount() + 1);
			activity.titleBar.setTitleText(activity.experience.getCommentCount()
					+ "条评论");
			activity.listView.refreshInBackground();
			ActionLogger.log(activity.context, null,
					1,
					activity.experience.getExperienceId(),
					33, 1);
			DialogUtil.showToast(activity.context, "评论成功");
			break;
		case 28:
			if (com.talridex.util.StringUtil.isNotEmpty(msg.obj)) {
				String s = (String) msg.obj;
				DialogUtil.showToast(activity.context, s);
			}
			break;
		case 40:
			// arg1 indexes the comment being replied to, and arg2 is passed to the popup as its
			// position. If obj is missing, the hint is an empty string.
			final int id = activity.comments.get(msg.arg1).getCommentId();
			final int position = msg.arg2;
			final int commentType = 1;
			String hintStr = null;
			if (com.talridex.util.StringUtil.isNotEmpty(msg.obj)) {
				hintStr = (String) msg.obj;
			} else {
				hintStr = "";
			}
			ReplyPopupWindow replyPopupWindow = new ReplyPopupWindow(
					activity.context, commentType, id, position, hintStr,
					activity.layoutMain, activity);
			// The callback keeps this comment's id, so a reply added later is attached to the
			// matching comment.
			replyPopupWindow.setReplyCallback(new CommentReplyCallback(this, id));
			replyPopupWindow.showAtLocation(
					activity.layoutMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			replyPopupWindow
					.setOnDismissListener(new CommentPopupDismissListener(this));
			break;
		default:
			break;
		}
	}
}
