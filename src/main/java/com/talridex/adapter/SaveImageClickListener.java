/*
 * Grid click listener that sends one of two message codes to the SaveImageGridViewAdapter's
 * handler, depending on whether the position lies within imageUrls.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

class SaveImageClickListener implements View.OnClickListener {

	final SaveImageGridViewAdapter adapter;
	private final int position;

	SaveImageClickListener(SaveImageGridViewAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Example: with 3 image URLs, positions 0 to 2 send 209 with the position, and position 3,
		// one past the last image, sends 208 with no payload.
		if(position == adapter.imageUrls.size()){
			adapter.handler.sendEmptyMessage(208);
		}else{
			Message msg = new Message();
			msg.obj = position;
			msg.what = 209;
			adapter.handler.sendMessage(msg);
		}
	}
}
