/*
 * Click listener that plays the video URL of the discussion at the stored position, choosing the
 * screen by platform level.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.talridex.activity.WebViewVideoActivity;
import com.talridex.ui.personal.VideoBelowICSActivity;

class MerchantDetailTopicVideoClickListener implements View.OnClickListener {
	final MerchantDetailTopicAdapter adapter;

	MerchantDetailTopicVideoClickListener(
			MerchantDetailTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	private final int position;

	@Override
	public void onClick(View v) {
		Intent intent;
		// Below API 14, Ice Cream Sandwich, VideoBelowICSActivity is used and from 14 up
		// WebViewVideoActivity, so a device at API 10 gets the first and one at API 19 the second.
		if (Build.VERSION.SDK_INT < 14) {
			intent = new Intent(adapter.context, VideoBelowICSActivity.class);
		} else {
			intent = new Intent(adapter.context, WebViewVideoActivity.class);
		}
		intent.putExtra("path",
				adapter.diacussListDatas.get(position).getVideoUrl());
		adapter.context.startActivity(intent);
	}

}
