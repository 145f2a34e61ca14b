/*
 * Marks one map list row as selected: it shows the location tip icon, stores the row index in the
 * adapter's static flag, redraws the list and sends the row's LocationInfo to the adapter's
 * handler as message 1.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.LocationInfo;

class MerchantMapMarkerClickListener implements View.OnClickListener {
    private final LocationInfo info;
    private final int position;
    final MerchantMapAdapter adapter;

    MerchantMapMarkerClickListener(MerchantMapAdapter adapter, int position, LocationInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.holder.iconView.setVisibility(View.VISIBLE);
        adapter.holder.iconView.setImageResource(R.drawable.locationtip);
        // flag is static, so the chosen index is shared by every MerchantMapAdapter instance;
        // notifyDataSetChanged then redraws the rows after the index changes.
        MerchantMapAdapter.flag = position;
        adapter.notifyDataSetChanged();
        Message message = new Message();
        message.what = 1;
        message.obj = info;
        adapter.handler.sendMessage(message);
    }
}
