/*
 * Backs a list of ExperienceListData rows. It inflates item_home_demand for each new row and keeps
 * a DemandViewHolder in the row's tag, so a recycled row reuses its holder.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talridex.activity.R;
import com.talridex.entity.ExperienceListData;

import java.util.List;

public class HomeDemandAdapter extends BaseAdapter {

	private Context context;
	private List<ExperienceListData> experienceListDatas;
	private LayoutInflater inflater;

	public HomeDemandAdapter(Context context,
			List<ExperienceListData> experienceListDatas) {
		super();
		this.experienceListDatas = experienceListDatas;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return experienceListDatas == null ? 0 : experienceListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return experienceListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the very list given to the constructor, which must be non-null. Nothing is
	 * notified, so the view shows the new rows only after notifyDataSetChanged.
	 */
	public void addViews(List<ExperienceListData> experienceListDatas) {
		this.experienceListDatas.addAll(experienceListDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_demand, null);
			DemandViewHolder holder = new DemandViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			DemandViewHolder holder = (DemandViewHolder) convertView.getTag();
		}
		return convertView;
	}
}
