/*
 * Opens ImageViewPageActivity at the tapped photo, passing the index under "postion", the
 * adapter's full image list under "list" and type 1.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.ImageViewPageActivity;

import java.util.ArrayList;

class MerchantPhotoClickListener implements View.OnClickListener {
    int position;
    final MerchantPhotosAdapter adapter;

    public MerchantPhotoClickListener(MerchantPhotosAdapter adapter,
                                      int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context,
                ImageViewPageActivity.class);
        intent.putExtra("postion", position);
        // adapter.imageFiles must be an ArrayList<String> at run time, or the cast throws
        // ClassCastException before the activity starts.
        intent.putStringArrayListExtra("list",
                (ArrayList<String>) adapter.imageFiles);
        intent.putExtra("type",
                1);
        adapter.context.startActivity(intent);
    }
}
