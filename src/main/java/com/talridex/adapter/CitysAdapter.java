/*
 * Supplies one row per city for a list view. Each row reuses a province_list_item layout and shows
 * the city's name.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.entity.WkCitys;

import java.util.List;

/** 城市列表（某省的城市）的adapter，每行显示城市名 */
public class CitysAdapter extends BaseAdapter {
	private List<WkCitys> list;
	private Context context;

	public CitysAdapter(List<WkCitys> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not stay with a city if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated. A recycled row just has its text replaced.
		if (convertView == null) {
			// Inflating with a null parent ignores the layout parameters set on the item's root
			// view.
			convertView = LayoutInflater.from(context).inflate(R.layout.province_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getCityName());
		return convertView;
	}
}
