/*
 * Holds the six image views of one row in the photo-edit grid. They are looked up once by id from
 * the row view, so the adapter can fill up to six photos per row without repeating the lookups.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;

import com.talridex.activity.R;

class MerchantEditPhotosViewHolder {

	final MerchantEditPhotosAdapter adapter;
	ImageView photoView1;
	ImageView photoView2;
	ImageView photoView3;
	ImageView photoView4;
	ImageView photoView5;
	ImageView photoView6;

	public MerchantEditPhotosViewHolder(MerchantEditPhotosAdapter adapter, View view) {
		this.adapter = adapter;
		photoView1 = (ImageView) view.findViewById(
				R.id.adapter_edit_photo1);
		photoView2 = (ImageView) view.findViewById(
				R.id.adapter_edit_photo2);
		photoView3 = (ImageView) view.findViewById(
				R.id.adapter_edit_photo3);
		photoView4 = (ImageView) view.findViewById(
				R.id.adapter_edit_photo4);
		photoView5 = (ImageView) view.findViewById(
				R.id.adapter_edit_photo5);
		photoView6 = (ImageView) view.findViewById(
				R.id.adapter_edit_photo6);
	}
}
