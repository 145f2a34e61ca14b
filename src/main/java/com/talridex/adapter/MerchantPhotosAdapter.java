/*
 * Lays out photos in a grid of three per list row, giving each image slot a URL or local path and
 * a click listener keyed to the photo's index. getCount turns the photo count into a row count.
 * getView maps row position and slot number to a photo index, and initView then loads and sizes
 * the image. Paths are read from imageFiles, which the constructor fills from each photo's URL and
 * addView extends.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talridex.activity.R;
import com.talridex.entity.WkReturnPhotoListData;
import com.talridex.entity.WkReturnPhotoListData.Photo;
import com.talridex.tool.FadeInImageListener;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MerchantPhotosAdapter extends BaseAdapter {

	Context context;
	private List<WkReturnPhotoListData.Photo> list;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private int width = 0;// view的宽
	/**
	 * Side length in pixels of each square photo, set in the constructor.
	 */
	private int with = 0;

	List<String> imageFiles;

	// 图片加载时的动画监听
	private ImageLoadingListener animateFirstListener = new FadeInImageListener();

	public MerchantPhotosAdapter(Context context,
			List<WkReturnPhotoListData.Photo> list, ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
		this.options = ImageOptionsUtil.createOptions(0,
				R.drawable.icon_dkfq_home_watch, ImageScaleType.EXACTLY, true,
				true);

		this.inflater = LayoutInflater.from(context);

		width = (CommonUtils.getScreenSize(context)[0] - CommonUtils.dpToPx(
				context, 5)) / 2;
		// Screen width less 24dp, split three ways. On a 1080-pixel screen where 24dp is 72
		// pixels, each photo is (1080 - 72) / 3 = 336 pixels square.
		with = CommonUtils.getScreenSize(context)[0]
				- CommonUtils.dpToPx(context, 24);
		with = with / 3;

		imageFiles = new ArrayList<String>();
		for (Photo photo : list) {
			imageFiles.add(photo.getImageUrl());
		}
	}

	/***
	 * 添加图片路径列表
	 * 
	 * @param deptdata
	 */
	public void addView(List<String> deptdata) {
		// Only imageFiles grows here; getCount still follows list.
		if (deptdata != null && deptdata.size() > 0) {
			imageFiles.addAll(deptdata);
		}
	}

	@Override
	public int getCount() {

		// Rounds up to whole rows: 7 photos give 7 / 3 + 1 = 3 rows, while 6 give exactly 2.
		return list.size() % 3 == 0 ? list.size() / 3 : list.size() / 3 + 1;
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MerchantPhotosViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_merchant_photo,
					null);
			// 初始化viewholder
			viewHolder = new MerchantPhotosViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MerchantPhotosViewHolder) convertView.getTag();
		}
		for (int i = 0; i < 3; i++) {
			// Row 2 covers photos 6, 7 and 8. With 7 photos, slot 0 shows photo 6 and slots 1 and
			// 2 are hidden.
			int pos = position * 3 + i;
			// Slots past the end are hidden and lose their click listener, so a recycled row shows no stale photo.
			if (pos < list.size()) {
				// Each slot passes a pair of views, and initView shows and sizes only the first of
				// each pair.
				switch (i) {
				case 0:
					initView(pos, viewHolder.photo1, viewHolder.photo2);
					break;
				case 1:
					initView(pos, viewHolder.photo3, viewHolder.photo4);
					break;
				case 2:
					initView(pos, viewHolder.photo5, viewHolder.photo6);
					break;
				}
			} else {
				ImageView emptyView = i == 0 ? viewHolder.photo1
						: i == 1 ? viewHolder.photo3 : viewHolder.photo5;
				emptyView.setVisibility(View.INVISIBLE);
				emptyView.setOnClickListener(null);
			}
		}
		return convertView;
	}

	private void initView(int position, ImageView imageView, ImageView buView) {
		String path = this.imageFiles.get(position);
		// Made visible again because a recycled row may have had this slot hidden as past the end.
		imageView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(with, with);
		imageView.setLayoutParams(lp);
		// Strings that are not URLs are treated as local file paths and given the file scheme
		// prefix the loader expects.
		if (StringUtil.isUrl(path)) {
			this.imageLoader.displayImage(path, imageView, options,
					animateFirstListener);
		} else {
			this.imageLoader.displayImage("file://" + path, imageView, options,
					animateFirstListener);
		}
		// The position here is the photo index, not the row index.
		imageView.setOnClickListener(new MerchantPhotoClickListener(this, position));
	}

}
