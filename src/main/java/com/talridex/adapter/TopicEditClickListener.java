/*
 * Opens AddTopicActivity to edit the topic at the given row. The row's search result is converted
 * with TopicDetailsActivity.fromSearchDiscussList and sent along with flag 6 and type 2, and then
 * the dialog that offered the choice is dismissed.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talridex.ui.personal.AddTopicActivity;
import com.talridex.ui.personal.TopicDetailsActivity;

class TopicEditClickListener implements View.OnClickListener {

	final SeachTopicAdapter adapter;
	private final int position;
	private final Dialog dialog;

	TopicEditClickListener(SeachTopicAdapter adapter, int position, Dialog dialog) {
		this.adapter = adapter;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, AddTopicActivity.class);
		intent.putExtra("flag", 6);
		intent.putExtra("data", TopicDetailsActivity.fromSearchDiscussList(adapter.datas.get(position)));
		intent.putExtra("type", 2);
		adapter.context.startActivity(intent);
		// Dismissing after startActivity makes sure the launch is requested before the dialog goes
		// away.
		dialog.dismiss();
	}

}
