/*
 * Binds the nearby-people list. Each row shows one WkNearListData entry: avatar, gender badge,
 * nickname, constellation, age, signature, and distance from myPoint. Every field that can be
 * empty is reset on each bind, so recycled rows never keep the previous person's values. Each bind
 * also attaches a MapItemClickListener with the row position, which reaches the data through this
 * adapter.
 */
package com.talridex.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.WkReturnNearListData.WkNearListData;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;

/**
 * 附近的人列表（地图上的弹出列表）：头像、性别、昵称、星座、年龄、签名和距离
 */
public class MapListAdapter extends BaseAdapter {

	final Context context;
	final List<WkNearListData> datas;
	/**
	 * May be null; then the distance text is left blank.
	 */
	private GeoPoint myPoint;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public MapListAdapter(List<WkNearListData> datas, Context context, GeoPoint myPoint) {
		this.datas = datas;
		this.context = context;
		this.myPoint = myPoint;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		this.options = ImageOptionsUtil.getOptions(true, true, true);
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
		MapListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.map_list_item, null);
			holder = new MapListViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MapListViewHolder) convertView.getTag();
		}
		WkNearListData data = datas.get(position);
		imageLoader.displayImage(data.getHeadImage(), holder.icon, options);
		// 1 男 2 女，其他不显示性别
		if (data.getGender() == 1) {
			holder.badge.setImageResource(R.drawable.list_icon_male);
		} else if (data.getGender() == 2) {
			holder.badge.setImageResource(R.drawable.list_icon_female);
		} else {
			// Cleared so that a recycled row does not show the previous person's badge.
			holder.badge.setImageDrawable(null);
		}
		// String.valueOf turns a null nickname into the text "null".
		holder.name.setText(String.valueOf(data.getNickname()));
		// 没有生日时不显示年龄和星座
		if (StringUtil.isEmpty(data.getBirthday())) {
			// The constellation goes into the address view, and both it and the age are shown only
			// when a birthday is present.
			holder.address.setText("");
			holder.age.setVisibility(View.GONE);
		} else {
			holder.address.setText(data.getConstellation());
			holder.age.setVisibility(View.VISIBLE);
			holder.age.setText(String.valueOf(data.getAge()));
		}
		holder.signature.setText(data.getSignature() == null ? "" : data.getSignature());
		if (myPoint != null) {
			// Degrees are scaled by 1e6 and truncated to int, the microdegree form GeoPoint takes.
			// For example, latitude 39.915 becomes 39915000.
			holder.location.setText(CommonUtils.formatDistance(new GeoPoint(
					(int) (data.getLatitude() * 1e6), (int) (data.getLongitude() * 1e6)), myPoint));
		} else {
			holder.location.setText("");
		}
		convertView.setOnClickListener(new MapItemClickListener(this, position));
		return convertView;
	}
}
