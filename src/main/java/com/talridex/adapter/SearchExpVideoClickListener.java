/*
 * Starts video playback for one search result. The activity is chosen by API level, and the video
 * URL is read from adapter.datas when tapped, so the position must still point at the same entry.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.talridex.activity.WebViewVideoActivity;
import com.talridex.ui.personal.VideoBelowICSActivity;

/**
 * Plays a row's video.
 */
class SearchExpVideoClickListener implements View.OnClickListener {
	final SeachExpAdapter adapter;
	private final int position;

	SearchExpVideoClickListener(SeachExpAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intentVideo;

		// Below API 14 a separate activity handles playback; both receive the same "path" extra.
		if (Build.VERSION.SDK_INT < 14) {
			intentVideo = new Intent(adapter.context,
					VideoBelowICSActivity.class);
		} else {
			intentVideo = new Intent(adapter.context,
					WebViewVideoActivity.class);
		}
		// The URL comes from a list lookup at click time, unlike the location and useful
		// listeners, which keep the entry itself.
		intentVideo.putExtra("path", adapter.datas.get(position)
				.getVideoUrl());
		adapter.context.startActivity(intentVideo);
	}

}
