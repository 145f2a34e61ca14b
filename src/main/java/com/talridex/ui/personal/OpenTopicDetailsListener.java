/*
 * Opens TopicDetailsActivity for the discussion shown in the comment list, passing the whole
 * discussion object plus its author id and page URL as separate extras.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.view.View;

class OpenTopicDetailsListener implements View.OnClickListener
{
	final TopicCommentListActivity activity;
	
	OpenTopicDetailsListener(TopicCommentListActivity topicCommentListActivity)
	{
		activity = topicCommentListActivity;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(activity.context, TopicDetailsActivity.class);
		// No "type" extra is set, so TopicDetailsWebViewClient reads its default of 6 and uses its
		// non-3 rule set.
		intent.putExtra("datas", activity.discussDetail);
		intent.putExtra("userInfoId", activity.discussDetail.getUserInfoId());
		intent.putExtra("detailsUrl", activity.discussDetail.getUrl());
		activity.context.startActivity(intent);
	}
}
