/*
 * Holder that caches the thumbnail and selection-icon views of one background-list row for its
 * adapter.
 */
package com.talridex.adapter;

import android.widget.ImageView;

class BgViewHolder {
	final LocalPersonalBgAdapter adapter;

	BgViewHolder(LocalPersonalBgAdapter localpersonalbgAdapter) { 
		adapter = localpersonalbgAdapter;
	}

	ImageView thumbnail;
	ImageView selectIcon;
	
}
