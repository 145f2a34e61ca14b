/*
 * Sends the tapped row's SupportListItemData back to the activity that started this screen, then
 * closes the screen.
 */
package com.talridex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talridex.entity.SupportListItemData;

class AddressSelectClickListener implements View.OnClickListener {
    final AddressSelectAdapter adapter;
    private final SupportListItemData data;

    AddressSelectClickListener(AddressSelectAdapter adapter, SupportListItemData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View arg0) {
        // adapter.context must be an Activity, or the casts below fail; the starting activity
        // reads "data" with result code 1 in its result callback.
        Intent intent = new Intent();
        intent.putExtra("data", data);
        ((Activity) adapter.context).setResult(1, intent);
        ((Activity) adapter.context).finish();
    }
}
