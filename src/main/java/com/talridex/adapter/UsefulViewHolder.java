/*
 * Caches the badge, avatar, title and name views of a useful-list row.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

class UsefulViewHolder {
	final UsefulAdapter adapter;
	ImageView badgeImage;
	ImageView avatarImage;
	TextView titleText;
	TextView nameText;

    public UsefulViewHolder(UsefulAdapter adapter, View v) {
        this.adapter = adapter;

        // The badge is bound to the checkImage id and made visible when the holder is built, so
        // rows show it unless the adapter hides it later.
        badgeImage = (ImageView) v.findViewById(R.id.checkImage);
        badgeImage.setVisibility(View.VISIBLE);
        avatarImage = (ImageView) v.findViewById(R.id.avatar);
        titleText = (TextView) v.findViewById(R.id.articleTitle);
        nameText = (TextView) v.findViewById(R.id.name);
    }
}
