package com.talridex.ui.personal;

import android.view.View;

import com.talridex.util.CommonUtils;

/**
 * Hides the soft keyboard before leaving so it does not stay open over the previous screen.
 */
class TopicCommentListBackClickListener implements View.OnClickListener
{
	final TopicCommentListActivity activity;
	
	TopicCommentListBackClickListener(TopicCommentListActivity topicCommentListActivity)
	{
		activity = topicCommentListActivity;
	}

	@Override
	public void onClick(View view)
	{
		CommonUtils.setSoftKeyboardVisible(activity.context, false);
		activity.onBackPressed();
	}
}
