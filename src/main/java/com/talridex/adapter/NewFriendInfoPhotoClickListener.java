/*
 * Opens ImageViewPhotoPageActivity for a tapped photo, passing the tapped position, the adapter's
 * pics and list, and a type of 1 as intent extras.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.ImageViewPhotoPageActivity;

import java.io.Serializable;

class NewFriendInfoPhotoClickListener implements View.OnClickListener {

    final NewFriendInfoPhotoAdapter adapter;
    int position;

    public NewFriendInfoPhotoClickListener(NewFriendInfoPhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ImageViewPhotoPageActivity.class);
        // Extras are looked up by exact key, so this spelling has to match what the receiving
        // screen reads.
        intent.putExtra("postion", position);
        intent.putExtra("list", adapter.pics);
        // The cast selects the Serializable overload of putExtra; if the list object is not
        // Serializable at runtime, the cast throws ClassCastException.
        intent.putExtra("data", (Serializable) adapter.list);
        intent.putExtra("type", 1);
        adapter.context.startActivity(intent);
    }
}
