/*
 * Plays an experience row's video by starting an activity with the row's video URL in the "path"
 * extra. Which activity starts depends on the platform API level.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.activity.WebViewVideoActivity;
import com.talridex.ui.personal.VideoBelowICSActivity;

/**
 * @ClassName ExpVideoClickListener
 */
class ExpVideoClickListener implements OnClickListener {
    final ExpListAdapter adapter;
	private final int position;

	ExpVideoClickListener(ExpListAdapter expClass, int position) {
		this.adapter = expClass;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
        Intent intent = null;
        // API levels below 14 use VideoBelowICSActivity, so level 10, for example, goes there;
        // level 14 and above use WebViewVideoActivity.
        if (Build.VERSION.SDK_INT < 14) {
            intent = new Intent(adapter.context, VideoBelowICSActivity.class);
        }else{
            intent = new Intent(adapter.context, WebViewVideoActivity.class);
        }
		intent.putExtra("path", adapter.experienceListDatas.get(position).getVideoUrl());
		adapter.context.startActivity(intent);
	}
}
