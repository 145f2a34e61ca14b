/*
 * Opens the praise list screen for one topic, identified by the discussion id of the row object
 * that was captured when the listener was built.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.SearchDiscussList;
import com.talridex.ui.personal.PraiseActivity;

class TopicPraiseClickListener implements View.OnClickListener {
	final SeachTopicAdapter adapter;
	private final SearchDiscussList discuss;

	TopicPraiseClickListener(SeachTopicAdapter adapter, SearchDiscussList discuss) {
		this.adapter = adapter;
		this.discuss = discuss;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, PraiseActivity.class);
		// Flag 2 is a fixed value, and the topic id comes from the stored discuss object rather
		// than from a list position.
		intent.putExtra("flag", 2);
		intent.putExtra("topicId", discuss.getDiscussId());
		adapter.context.startActivity(intent);
	}
}
