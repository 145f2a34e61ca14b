/*
 * Opens ImageViewPhotoPageActivity for a tapped personal photo, passing the tapped position, the
 * adapter's pics and list, and type 1 as extras, the same extras that
 * NewFriendInfoPhotoClickListener sends.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.ImageViewPhotoPageActivity;

import java.io.Serializable;

class PersonalPhotosClickListener implements View.OnClickListener {

    final PersonalPhotosAdapter adapter;
    int position;

    public PersonalPhotosClickListener(PersonalPhotosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ImageViewPhotoPageActivity.class);
        intent.putExtra("postion", position);
        intent.putExtra("list", adapter.pics);
        // The cast selects putExtra's Serializable overload; a list that is not Serializable fails
        // here with ClassCastException.
        intent.putExtra("data", (Serializable) adapter.list);
        intent.putExtra("type", 1);
        adapter.context.startActivity(intent);
    }
}
