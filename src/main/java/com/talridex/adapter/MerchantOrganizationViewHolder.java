/*
 * Caches the title, subtitle, avatar and mark views of one organization row in the contacts list
 * layout and makes the subtitle and mark visible, whatever visibility the layout gives them.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;

class MerchantOrganizationViewHolder {
    TextView titleView;
    TextView subtitleView;
    ImageView avatarView;
    ImageView markView;

    final MerchantOrganizationAdapter adapter;

    public MerchantOrganizationViewHolder(MerchantOrganizationAdapter adapter, View view) {
        this.adapter = adapter;

        titleView = (TextView) view.findViewById(R.id.list_item_contacts_title);
        subtitleView = (TextView) view.findViewById(R.id.list_item_contacts_subtitle);
        subtitleView.setVisibility(View.VISIBLE);
        avatarView = (ImageView) view.findViewById(R.id.list_item_contacts_icon);
        markView = (ImageView) view.findViewById(R.id.list_item_contacts_mark);
        markView.setVisibility(View.VISIBLE);

        // The avatar's existing layout params object is given a 45 dp square size, converted to
        // pixels by CommonUtils.dpToPx with the adapter's context.
        int PhotoSize = CommonUtils.dpToPx(adapter.context, 45.0F);
        android.view.ViewGroup.LayoutParams params = avatarView.getLayoutParams();
        params.width = PhotoSize;
        params.height = PhotoSize;
    }
}
