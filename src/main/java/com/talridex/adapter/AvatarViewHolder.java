/*
 * Caches an avatar image view and a check image view, plus the owning adapter.
 */
package com.talridex.adapter;

import android.widget.ImageView;

class AvatarViewHolder {
	final AvatarAdapter adapter;
	ImageView avatarImage;
	ImageView checkImage;

	AvatarViewHolder(AvatarAdapter adapter) {
		this.adapter = adapter;
	}
}
