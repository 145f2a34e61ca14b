/*
 * Plays a topic's video by opening VideoBelowICSActivity below API level 14 and
 * WebViewVideoActivity otherwise, passing the video url under "path".
 */
package com.talridex.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.talridex.activity.WebViewVideoActivity;
import com.talridex.ui.personal.VideoBelowICSActivity;

class MerchantTopicVideoClickListener implements View.OnClickListener {
    private final int position;
    final MerchantTopicAdapter adapter;

    MerchantTopicVideoClickListener(MerchantTopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ice Cream Sandwich is API level 14, so devices at level 13 or lower take the first
        // branch and level 14 and above take the second.
        if (Build.VERSION.SDK_INT < 14)
            intent = new Intent(adapter.context,
                    VideoBelowICSActivity.class);
        else
            intent = new Intent(adapter.context,
                    WebViewVideoActivity.class);
        // position must still index diacussListDatas when the tap arrives, or get throws
        // IndexOutOfBoundsException.
        intent.putExtra("path", adapter.diacussListDatas.get(position)
                .getVideoUrl());
        adapter.context.startActivity(intent);
    }
}
