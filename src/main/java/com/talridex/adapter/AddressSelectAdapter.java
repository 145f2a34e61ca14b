/*
 * Fills a two-line selection list from SupportListItemData, with the top text as the name and the
 * bottom text below it. Each bound row gets a click listener that carries that row's data item.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talridex.activity.R;
import com.talridex.entity.SupportListItemData;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private List<SupportListItemData> list = new ArrayList<SupportListItemData>();
	
	public AddressSelectAdapter(Context context, List<SupportListItemData> list) {
		super();
		this.context = context;
		// The caller's list replaces the empty default and is kept by reference, so changes made
		// to it show up on the next refresh.
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the item's keyId, not its position.
		return list.get(position).getKeyId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressSelectViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_two_text, null);
			holder = new AddressSelectViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (AddressSelectViewHolder) convertView.getTag();
		}
		
		SupportListItemData data = list.get(position);
		holder.nameText.setText(data.getTop());
		holder.subText.setText(data.getBottom());
		// Set on every bind, so a recycled view always reports the item it shows now.
		convertView.setOnClickListener(new AddressSelectClickListener(AddressSelectAdapter.this, data));
		return convertView;
	}
	
}
