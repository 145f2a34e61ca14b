/*
 * Lists merchant activities, one Party per row. Each row shows the first image URL or a
 * placeholder, the name, start time, address, and a status worked out from the end time. Each bind
 * attaches a MerchantDetailsListener with the row position, which reaches the data through this
 * adapter's fields.
 */
package com.talridex.adapter;

import java.util.Date;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.WkReturnPartyListData.Party;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;

/**
 * 商家活动列表：图片、名称、开始时间、地址和状态（报名中/已结束），点一行进详情
 */
public class MerchantActivityAdapter extends BaseAdapter {

	final Context context;
	final List<Party> datas;
	/** 传给详情页的 flag */
	final int flag;
	/** 图片边长：屏宽的四分之一 */
	final int width;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public MerchantActivityAdapter(Context context, List<Party> datas, int flag) {
		this.context = context;
		this.datas = datas;
		this.flag = flag;
		// Example: a 1080 px wide screen gives 270.
		this.width = CommonUtils.getScreenSize(context)[0] / 4;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		this.options = ImageOptionsUtil.getOptions(false, true, true);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MerchantActivityViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_merchant_activity, null);
			holder = new MerchantActivityViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MerchantActivityViewHolder) convertView.getTag();
		}
		Party party = datas.get(position);
		// A null or empty image list falls back to the placeholder, which also replaces any image
		// left on a recycled row.
		if (party.getImageUrl() != null && party.getImageUrl().size() > 0) {
			imageLoader.displayImage(party.getImageUrl().get(0), holder.photo, options);
		} else {
			holder.photo.setImageResource(R.drawable.empty_activity_list);
		}
		holder.name.setText(party.getName());
		holder.time.setText(party.getTime());
		holder.address.setText(party.getAddress());
		// 结束时间已过为"已结束"，否则"报名中"
		String end = StringUtil.isEmpty(party.getEndTime()) ? party.getTime() : party.getEndTime();
		// With no time at all, endDate stays null, and null counts as not ended.
		Date endDate = StringUtil.isEmpty(end) ? null : DateUtils.parseDateMinute(end);
		// Example: an end time one hour ago is before now and shows 已结束; an end time in the future
		// shows 报名中.
		if (endDate != null && endDate.before(new Date())) {
			holder.status.setText("已结束");
		} else {
			holder.status.setText("报名中");
		}
		convertView.setOnClickListener(new MerchantDetailsListener(this, position));
		return convertView;
	}
}
