/*
 * Lists suggestions, each with the merchant name, rich-text content, an optional image grid and a
 * friendly creation time. The ImageLoader comes from the caller, while rounded display options and
 * the grid cell width are computed once in the constructor. Both are handed to a new
 * GridViewAdapter for each row that has images. Clicking a row passes that row's Suggest object
 * itself, not its position, to SuggestItemClickListener.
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
import com.talridex.activity.R;
import com.talridex.entity.v2.WkReturnUserSuggestListData.Suggest;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;

import java.util.List;

public class SuggestListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	private Handler handler;
	private List<Suggest> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int with;
	private int dmWidth;

	public SuggestListAdapter(Context context, Handler handler, List<Suggest> list, ImageLoader imageLoader) {
		this.context = context;
		this.handler = handler;
		this.list = list;
		this.imageLoader = imageLoader;
		options = ImageOptionsUtil.createRoundOptions(false, true);
		dmWidth = CommonUtils.getScreenSize(context)[0];
		// Grid cell width is the screen width minus 34dp, split into four with integer division.
		// For a 1080-pixel screen at density 3 this gives (1080 - 102) / 4 = 244 pixels.
		with = CommonUtils.getScreenSize(context)[0] - CommonUtils.dpToPx(context, 34);
		with = with/4;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only non-empty batches are appended, and the list given to the constructor must be non-null
	 * because addAll is called on it directly.
	 */
	public void addView(List<Suggest> list){
		if(list != null && list.size() > 0)
			this.list.addAll(list);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Suggest data = list.get(position);
		SuggestViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wk_suggest_list_item, null);
			holder = new SuggestViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (SuggestViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(data.getMerchantName());
		// Content text is sized at a 23rd of the screen width, the same ratio the share list uses.
		RichTextUtil.setRichText(context, data.getContent(), holder.contentView, dmWidth / 23);
		// Rows without images hide the grid with GONE. getImageUrl is expected to return a list
		// here, since its size is read directly.
		if(data.getImageUrl().size() > 0){
			holder.gridView.setVisibility(View.VISIBLE);
			// The transparent selector keeps the grid from drawing a highlight on its cells.
			holder.gridView.setSelector(android.R.color.transparent);
			holder.gridView.setAdapter(new GridViewAdapter(context, data.getImageUrl(), imageLoader, with, options));
		}else holder.gridView.setVisibility(View.GONE);
		holder.timeView.setText(DateUtils.formatFriendlyTimeFromString(data.getSuggestCreateTime()));
		
		convertView.setOnClickListener(new SuggestItemClickListener(this, data));
		return convertView;
	}

}
