/*
 * Holds the views of one collected-item row, looked up once per inflated row so CollectAdapter can
 * reuse them. It also sizes the avatar and thumbnail from the adapter's dmWidth. Sizes are set
 * only here, so a reused row keeps the sizes it was created with.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talridex.activity.R;

/**
 * @ClassName CollectItemViewHolder
 */
class CollectItemViewHolder {
	
    final CollectAdapter adapter;
	ImageView avatarView;
	TextView nameView;
	ImageView deleteView;
	TextView timeView;
	TextView contentView;
	TextView countView;
	ImageView thumbView;

	public CollectItemViewHolder(CollectAdapter collectAdapter, View convertView) {
		this.adapter = collectAdapter;
		avatarView = (ImageView)convertView.findViewById(R.id.updateinfo_list_item_avatar);
		// The avatar is a square one ninth of dmWidth, truncated by integer division. For example,
		// 1080 px gives 120 px. The params type must match the avatar's FrameLayout parent.
		avatarView.setLayoutParams(new FrameLayout.LayoutParams(collectAdapter.dmWidth / 9, collectAdapter.dmWidth / 9));
		thumbView = (ImageView)convertView.findViewById(R.id.updateinfo_list_item_thumb);
		// The thumbnail is a square one fifth of dmWidth, so 1080 px gives 216 px. CENTER_CROP
		// fills that square without stretching the image.
		thumbView.setLayoutParams(new LinearLayout.LayoutParams(collectAdapter.dmWidth / 5, collectAdapter.dmWidth / 5));
		thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The name, time, content, count and delete views keep the sizes from the layout.
		nameView = (TextView) convertView.findViewById(R.id.updateinfo_list_item_name);
		timeView = (TextView) convertView.findViewById(R.id.updateinfo_list_item_time);
		contentView = (TextView) convertView.findViewById(R.id.updateinfo_list_item_content);
		countView = (TextView) convertView.findViewById(R.id.updateinfo_list_item_count);
		deleteView = (ImageView) convertView.findViewById(R.id.updateinfo_list_item_del);
	}

}
