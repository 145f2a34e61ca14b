/*
 * Handles taps in an image grid cell by view id: the image opens OneImageActivity with the URL at
 * its position, and the delete icon removes that entry.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.activity.R;
import com.talridex.activity.OneImageActivity;

class GridImageClickListener implements OnClickListener {
	private int position = 0;
	final GridImageAdapter adapter;

	public GridImageClickListener(
			GridImageAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv:
			Intent intent = new Intent(adapter.context,
					OneImageActivity.class);
			intent.putExtra("urls", adapter.list.get(position));
			adapter.context.startActivity(intent);
			break;

		case R.id.iv_delete:
			// Removes the entry from the adapter's list directly, and notifyDataSetChanged then
			// redraws the grid from the shortened list. Taps on any other view id do nothing.
			adapter.list.remove(position);
			adapter.notifyDataSetChanged();
			break;
		}
	}

}
