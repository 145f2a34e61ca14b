/*
 * Feeds a spinner with product types. Each row is inflated once from spinner_popu_item and then
 * reused through a view holder kept in the row's tag, and only the type's name is shown.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnProductTypeData.WkProductType;

import java.util.List;

/**
 * 下拉列表里的产品类型，每行只显示名称
 */
public class SpinnerProductAdapter extends BaseAdapter {

	Context context;
	private List<WkProductType> datas;
	private LayoutInflater inflater;

	public SpinnerProductAdapter(Context context, List<WkProductType> datas) {
		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the spinner shows no rows instead of failing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Neither this nor getView guards against a null list; with a null list getCount is 0, so
		// the spinner does not ask for any position.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids move when the list is reordered or changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerProductViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spinner_popu_item, null);
			holder = new SpinnerProductViewHolder(this, convertView);
			// Storing the holder in the tag lets a recycled row skip the view lookups on later
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (SpinnerProductViewHolder) convertView.getTag();
		}
		// The name is set on every call, reused rows included, so a recycled row never keeps the
		// previous type's text.
		holder.nameView.setText(datas.get(position).getName());
		return convertView;
	}
}
