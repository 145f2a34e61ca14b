/*
 * Opens CommentActivity so the user can comment on the shown discussion, passing type 6 and the
 * discussion id, and waits for a result.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.view.View;

class CommentClickListener implements View.OnClickListener
{
	final TopicCommentListActivity activity;
	
	CommentClickListener(TopicCommentListActivity topicCommentListActivity)
	{
		activity = topicCommentListActivity;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(activity.context, CommentActivity.class);
		intent.putExtra("type", 6);
		intent.putExtra("typeId", activity.discussDetail.getDiscussId());
		// pageNum is reset to 1 and then reused as the request code, so the result always comes
		// back with request code 1.
		activity.pageNum = 1;
		activity.startActivityForResult(intent, activity.pageNum);
	}
}
