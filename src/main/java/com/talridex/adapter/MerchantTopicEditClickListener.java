/*
 * Edit option of a topic's menu: dismisses the menu and opens AddTopicActivity with flag 6, type 2
 * and the topic under "data".
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talridex.ui.personal.AddTopicActivity;
import com.talridex.ui.personal.TopicDetailsActivity;

class MerchantTopicEditClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final int position;
    final MerchantTopicAdapter adapter;

    MerchantTopicEditClickListener(MerchantTopicAdapter adapter, Dialog dialog, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        Intent intent = new Intent(adapter.context, AddTopicActivity.class);
        intent.putExtra("flag", 6);
        // The topic is converted with TopicDetailsActivity.fromMyDiscussData and argument 1, the
        // same call the details listener uses, so both screens receive topic data in the same
        // form.
        intent.putExtra("data",
                TopicDetailsActivity.fromMyDiscussData(adapter.diacussListDatas.get(position), 1));
        intent.putExtra("type", 2);
        adapter.context.startActivity(intent);
        dialog.dismiss();
    }
}
