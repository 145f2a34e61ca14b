/*
 * Keeps the title and icon views of one department row, found once in the inflated row through the
 * contacts list item ids.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

class MerchantSelectDeptViewHolder {
    TextView titleView;
    ImageView iconView;

    final MerchantSeletctDeptAdapter adapter;

    public MerchantSelectDeptViewHolder(MerchantSeletctDeptAdapter adapter, View view) {
        this.adapter = adapter;

        titleView = (TextView) view.findViewById(
                R.id.list_item_contacts_title);
        iconView = (ImageView) view.findViewById(
                R.id.list_item_contacts_icon);
    }
}
