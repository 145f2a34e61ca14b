/*
 * Caches the three views of one address-select row so the adapter can fill them without repeated
 * lookups, and forces the avatar to a fixed square size.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;

class AddressSelectViewHolder {
	public ImageView avatar;
	public TextView nameText;
	public TextView subText;
	final AddressSelectAdapter adapter;
	AddressSelectViewHolder(AddressSelectAdapter adapter,View view) {
		this.adapter = adapter;
		avatar = (ImageView) view.findViewById(R.id.icon_exp_img_view);
		nameText = (TextView) view.findViewById(R.id.name_text_view);
		subText = (TextView) view.findViewById(R.id.sub_text);
		// The sub-text line is made visible here, so every row built through this holder shows it
		// whatever the layout default is.
		subText.setVisibility(View.VISIBLE);
		// Width and height both take the same 45 dp value from CommonUtils.dpToPx, which keeps the
		// avatar square.
		int size = CommonUtils.dpToPx(adapter.context, 45);
		ViewGroup.LayoutParams params = avatar.getLayoutParams();
		params.width = size;
		params.height = size;
		avatar.setLayoutParams(params);
	}
}
