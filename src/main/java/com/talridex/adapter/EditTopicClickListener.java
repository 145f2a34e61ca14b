/*
 * Opens AddTopicActivity with flag 6, type 2 and the converted discussion at the captured
 * position, then dismisses the dialog that holds the button.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.ui.personal.AddTopicActivity;
import com.talridex.ui.personal.TopicDetailsActivity;

class EditTopicClickListener implements OnClickListener{
	final HomeBbsAdapter adapter;
	private final int position;
	private final Dialog dialog;
	
	EditTopicClickListener(HomeBbsAdapter adapter, int position, Dialog dialog){
		this.adapter = adapter;
		this.position = position;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				AddTopicActivity.class);
		intent.putExtra("flag", 6);
		// The entry is read from the adapter's list at tap time, so the position must still be a
		// valid index; a shorter list throws IndexOutOfBoundsException.
		intent.putExtra("data", TopicDetailsActivity
				.fromDiscussList(adapter.diacussListDatas
						.get(position)));
		intent.putExtra("type", 2);
		adapter.context.startActivity(intent);
		dialog.dismiss();
	}
}
