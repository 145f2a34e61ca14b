/*
 * Plays the video of the row at position. Below API level 14 it opens VideoBelowICSActivity and
 * otherwise WebViewVideoActivity; either activity receives the row's video URL under "path".
 */
package com.talridex.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.talridex.activity.WebViewVideoActivity;
import com.talridex.ui.personal.VideoBelowICSActivity;

class OpenVideoListener implements View.OnClickListener {
	
	final HomeExpAdapter adapter;
	
	private final int position;

	OpenVideoListener(HomeExpAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			intent = new Intent(adapter.context, VideoBelowICSActivity.class);
		} else {
			intent = new Intent(adapter.context, WebViewVideoActivity.class);
		}
		// The row is read from experienceListDatas when tapped, so position must still index that
		// list.
		intent.putExtra("path", adapter.experienceListDatas
				.get(position).getVideoUrl());
		adapter.context.startActivity(intent);
	}
}
