/*
 * Opens PraiseActivity for one topic, passing flag 2 and the topic's discuss id as "topicId". The
 * listener holds the data object itself rather than a list position, so later index shifts do not
 * change which topic it opens.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.WkReturnMyDiscussData;
import com.talridex.ui.personal.PraiseActivity;

class MerchantTopicPraiseClickListener implements View.OnClickListener {
    final MerchantTopicAdapter adapter;
    private final WkReturnMyDiscussData.DiscussListData data;

    MerchantTopicPraiseClickListener(MerchantTopicAdapter adapter, WkReturnMyDiscussData.DiscussListData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(adapter.context, PraiseActivity.class);
        intent.putExtra("flag", 2);
        intent.putExtra("topicId", data.getDiscussId());
        adapter.context.startActivity(intent);
    }
}
