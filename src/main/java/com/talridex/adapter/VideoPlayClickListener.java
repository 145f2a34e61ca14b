/*
 * Plays the video of the entry at the captured position, choosing the screen by Android version
 * and passing the video URL as "path".
 */
package com.talridex.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.activity.WebViewVideoActivity;
import com.talridex.ui.personal.VideoBelowICSActivity;

class VideoPlayClickListener implements OnClickListener {
	final HomeBbsAdapter adapter;
	private final int position;
	
	VideoPlayClickListener(HomeBbsAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Intent intent = null;
		// API levels below 14 use VideoBelowICSActivity and all others use WebViewVideoActivity;
		// both receive the same extra, read from the list at tap time.
		if (Build.VERSION.SDK_INT < 14) {
			// 用本地播放器加载视频
			intent = new Intent(
					adapter.context,
					VideoBelowICSActivity.class);
		} else {
			intent = new Intent(
					adapter.context,
					WebViewVideoActivity.class);
		}
		intent.putExtra("path", adapter.diacussListDatas
				.get(position).getVideoUrl());
		adapter.context.startActivity(intent);
	}
}
