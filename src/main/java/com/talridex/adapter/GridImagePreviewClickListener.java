/*
 * Opens ImageViewPageActivity on the tapped image, passing its index under the key "postion", the
 * whole image list and type 1.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.activity.ImageViewPageActivity;

import java.util.ArrayList;
import java.util.List;

class GridImagePreviewClickListener implements OnClickListener {
	private int position = 0;
	private List<String> list;
	final GridViewAdapter adapter;

	public GridImagePreviewClickListener(GridViewAdapter adapter,
			int position, List list) {
		this.adapter = adapter;
		this.position = position;
		this.list = list;
	}

	public void onClick(View v) {

		Intent intent = new Intent(adapter.context,
				ImageViewPageActivity.class);
		intent.putExtra("postion", position);
		// The list is cast to ArrayList<String> here, so the caller must pass an ArrayList of
		// strings or the tap throws ClassCastException.
		intent.putStringArrayListExtra("list", (ArrayList<String>) list);
		intent.putExtra("type", 1);
		adapter.context.startActivity(intent);
	}

}
