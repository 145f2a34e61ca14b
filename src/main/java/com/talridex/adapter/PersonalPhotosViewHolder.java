/*
 * Caches the six photo views of a personal photo row and sets each to GONE at creation, as
 * NewFriendInfoPhotoHolder does, so a new row shows no photo until one is made visible.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;

import com.talridex.activity.R;

class PersonalPhotosViewHolder {
	ImageView photo1, photo2, photo3, photo4, photo5, photo6;

	final PersonalPhotosAdapter adapter;

	public PersonalPhotosViewHolder(PersonalPhotosAdapter adapter, View convertView) {
		this.adapter = adapter;
		photo1 = (ImageView) convertView.findViewById(R.id.photo1);
		photo2 = (ImageView) convertView.findViewById(R.id.photo2);
		photo3 = (ImageView) convertView.findViewById(R.id.photo3);
		photo4 = (ImageView) convertView.findViewById(R.id.photo4);
		photo5 = (ImageView) convertView.findViewById(R.id.photo5);
		photo6 = (ImageView) convertView.findViewById(R.id.photo6);

		// GONE removes the views from the layout entirely, unlike INVISIBLE, which would keep
		// empty space for them.
		photo2.setVisibility(View.GONE);
		photo4.setVisibility(View.GONE);
		photo6.setVisibility(View.GONE);
		photo1.setVisibility(View.GONE);
		photo3.setVisibility(View.GONE);
		photo5.setVisibility(View.GONE);
	}
}
