/*
 * Shows the merchants the user follows. Each row has a logo, a verification badge, the name, the
 * fan count and the product type name, plus an action area fixed in the followed state. The action
 * area's listener gets the row position, while a click on the whole row gets the data item itself.
 * The list passed in is kept by reference and grows through addList. The Handler is stored in a
 * public field that no code here reads.
 */
package com.talridex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.entity.WkReturnAttentionMerchantListData;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;

import java.util.List;

public class AttenMerchantListAdapter extends BaseAdapter {
	Context context;
	public Handler handler;
	private LayoutInflater inflater;
	private List<WkReturnAttentionMerchantListData.AttentionMerchantListData> list;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public AttenMerchantListAdapter(Context context, List<WkReturnAttentionMerchantListData.AttentionMerchantListData> list, ImageLoader imageLoader, Handler handler) {
		super();
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		options = ImageOptionsUtil.buildOptions(5, R.drawable.default_head_s, ImageScaleType.EXACTLY , true, true);
	}
	
	public void addList(List<WkReturnAttentionMerchantListData.AttentionMerchantListData> addlist){
		if (addlist != null) {
			// Appends to the list the caller passed in, since the adapter holds that same
			// reference. A null batch is ignored, and the view is not refreshed here.
			list.addAll(addlist);
		}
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
		// Ids are plain positions, so they change when rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MerchantViewHolder holder;
		final WkReturnAttentionMerchantListData.AttentionMerchantListData data = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_merchant_select, null);
			holder = new MerchantViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MerchantViewHolder) convertView.getTag();
		}
		if (StringUtil.isRemoteUrl(data.getLogo())) {
			imageLoader.displayImage(data.getLogo(), holder.avatarView , options);
		} else {
			imageLoader.displayImage("file://"+data.getLogo(), holder.avatarView , options);
		}
		// The badge shows only when isOAuth equals 1. Both branches are set because recycled rows
		// keep their last visibility.
		if (data.getIsOAuth() == 1) {
			holder.badgeView.setVisibility(View.VISIBLE);
		} else {
			holder.badgeView.setVisibility(View.GONE);
		}
		holder.nameView.setText(data.getMerchantName());
		// Appending "" turns the count into a String. Passing a bare int to setText would look it
		// up as a string resource id.
		holder.contentView.setText(data.getFansCount()+"");
		holder.timeView.setText(data.getProductTypeName()+"");
		// The action area is drawn the same way for every row, whatever the data holds.
		holder.layoutExtra.setBackgroundResource(R.drawable.btn_blue);
		holder.iconView.setImageResource(R.drawable.icon_add);
		holder.countView.setText("已关注");
		holder.countView.setTextAppearance(context, R.style.AttenMerchantYet);
		// This listener gets only the position, so it relies on the list still having the same
		// order when it is clicked.
		holder.layoutExtra.setOnClickListener(new AttenMerchantClickListener(AttenMerchantListAdapter.this, position));
		
		convertView.setOnClickListener(new AttenMerchantChatClickListener(AttenMerchantListAdapter.this, data));
		return convertView;
	}
}
