/*
 * Opens PraiseActivity with flag 2 and the discussion id as topicId, both taken from the
 * DiscussList captured when the listener was made, not looked up by position.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.entity.DiscussList;
import com.talridex.ui.personal.PraiseActivity;

class PraiseListClickListener implements OnClickListener {
	final HomeBbsAdapter adapter;
	private final DiscussList discuss;

	PraiseListClickListener(HomeBbsAdapter adapter, DiscussList discuss) {
		this.adapter = adapter;
		this.discuss = discuss;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				PraiseActivity.class);
		intent.putExtra("flag", 2);
		intent.putExtra("topicId", discuss.getDiscussId());
		adapter.context.startActivity(intent);
	}
}
