/*
 * Caches a product type row's views: icon, name, count, arrow and a nested MyListView.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.widget.MyListView;

class ProductTypeListViewHolder {

	ImageView icon;
	TextView nameText;
	TextView countText;
	ImageView arrow;
	MyListView listView;

	final ProductTypeListAdapter adapter;

	public ProductTypeListViewHolder(ProductTypeListAdapter adapter,
			View convertView) {
		this.adapter = adapter;
		icon = (ImageView) convertView.findViewById(R.id.icon);
		nameText = (TextView) convertView.findViewById(R.id.product_name);
		countText = (TextView) convertView.findViewById(R.id.count);

		arrow = (ImageView) convertView.findViewById(R.id.arrow);
		// The cast throws ClassCastException if the list id is bound to some other view class in
		// the layout.
		listView = (MyListView) convertView.findViewById(R.id.list);
	}

}
