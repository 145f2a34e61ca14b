/*
 * Lets a tap on the reminder bar retry loading the comment list.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.activity.R;

class ReminderClickListener implements View.OnClickListener
{
	final TopicCommentListActivity activity;
	
	ReminderClickListener(TopicCommentListActivity topicCommentListActivity)
	{
		activity = topicCommentListActivity;
	}

	@Override
	public void onClick(View view)
	{
		// Acts only while the bar shows the network-error text; any other text makes the tap do
		// nothing.
		if (activity.context.getString(R.string.str_neterror).equals(activity.reminderTitle.getText().toString()))
		{
			activity.reminderLayout.setVisibility(View.GONE);
			activity.resetListView();
		}
	}
}
