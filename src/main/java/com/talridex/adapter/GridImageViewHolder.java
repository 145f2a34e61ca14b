/*
 * Finds a grid cell's image and delete icon, and sizes the image to a square so that the adapter's
 * columns fit the screen width.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;

class GridImageViewHolder {
	ImageView imageView;
	ImageView deleteImage;
	final GridImageAdapter adapter;

	public GridImageViewHolder(GridImageAdapter adapter, View parent) {
		this.adapter = adapter;
		imageView = (ImageView) parent
				.findViewById(R.id.iv);
		deleteImage = (ImageView) parent
				.findViewById(R.id.iv_delete);
		int width = CommonUtils.getScreenSize(adapter.context)[0]; // 屏幕宽度
		// 两侧共 24dp，每个间距 10dp
		int itemWidth = (width - CommonUtils.dpToPx(adapter.context,
				(adapter.columnsNum - 1) * 10 + 24))
				/ adapter.columnsNum; // item 宽度
		// Example: with 4 columns, 3×10+24 = 54dp is taken off; if that is 162px on a 1080px
		// screen, each item is (1080−162)/4 = 229px. With a single line the item is capped at
		// 60dp.
		if (adapter.lineNum == 1) {
			int itemWidth2 = CommonUtils.dpToPx(adapter.context, 60);
			if (itemWidth >= itemWidth2)
				itemWidth = CommonUtils.dpToPx(adapter.context, 60);
		}
		// The cast requires the image's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		p.width = itemWidth;
		p.height = itemWidth;
		imageView.setLayoutParams(p);
	}
}
