/*
 * Opens TopicDetailsActivity for the tapped topic. The entry at position in diacussListDatas is
 * converted by fromMyDiscussData with argument 1 and passed as "datas", together with its user
 * info id and detail url. The position must still index the current list when the tap arrives.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.ui.personal.TopicDetailsActivity;

class MerchantTopicDetailsClickListener implements View.OnClickListener {
    private final int position;
    final MerchantTopicAdapter adapter;

    MerchantTopicDetailsClickListener(MerchantTopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, TopicDetailsActivity.class);
        intent.putExtra("datas",
                TopicDetailsActivity.fromMyDiscussData(adapter.diacussListDatas.get(position), 1));
        intent.putExtra("userInfoId", adapter.diacussListDatas.get(position).getUserInfoId());
        intent.putExtra("detailsUrl", adapter.diacussListDatas.get(position).getUrl());
        adapter.context.startActivity(intent);
    }
}
