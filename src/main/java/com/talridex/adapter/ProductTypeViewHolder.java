/*
 * Caches a product type cell's name, subtitle and picture views, and sizes the picture as a square
 * of adapter.with by adapter.with pixels.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talridex.activity.R;

class ProductTypeViewHolder {
	ImageView picture;
	TextView nameText;
	TextView subText;

	final ProductTypeAdapter adapter;

	public ProductTypeViewHolder(ProductTypeAdapter adapter, View convertView) {
		this.adapter = adapter;
		nameText = (TextView) convertView.findViewById(R.id.type_name);
		subText = (TextView) convertView.findViewById(R.id.type_title);
		picture = (ImageView) convertView.findViewById(R.id.type_pic);
		// These LinearLayout params replace any size set in XML and assume the picture's parent is
		// a LinearLayout; otherwise layout can fail with ClassCastException.
		picture.setLayoutParams(new LinearLayout.LayoutParams(adapter.with,
				adapter.with));
	}
}
