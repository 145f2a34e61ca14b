/*
 * Shows one drawable per Business item in a grid. The image comes from the resource id stored in
 * the item. A holder cached in the row's tag avoids repeated view lookups.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talridex.activity.R;
import com.talridex.entity.Business;

import java.util.List;

public class FaceGridAdapter extends ArrayAdapter<Business> {
	LayoutInflater mInflater;
	Context mContext;

	public FaceGridAdapter(Context context, List<Business> objects) {
		// Resource 0 is passed because getView inflates its own layout and never uses the
		// ArrayAdapter default.
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Business business = getItem(position);
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_face_gv, null);
		}
		ImageViewHolder holder = (ImageViewHolder) convertView.getTag();
		// The holder is created whenever the tag is empty, whether the view was just inflated or
		// recycled without one. It is then stored below.
		if (null == holder) {
			holder = new ImageViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.face_image);
		}
		int i = business.getImgId();
		holder.imageView.setImageResource(i);

		convertView.setTag(holder);

		return convertView;
	}

}
