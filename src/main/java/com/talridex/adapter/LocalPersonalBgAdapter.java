/*
 * Shows local images as square grid cells, one per entry in dataList, and loads each from its file
 * path through the shared ImageLoader. The cell size is computed once in the constructor from the
 * screen width, so it does not follow later changes in width.
 */
package com.talridex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.ImageItem;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;

import java.util.List;

/** 本地相册选背景图：每格一张本地图片，格序号即图片序号 */
public class LocalPersonalBgAdapter extends BaseAdapter {
	private Activity context;
	private List<ImageItem> dataList;
	private int width;
	private DisplayImageOptions options;

	/**
	 * Example: a 1080 px wide screen where 5 dp is 15 px gives (1080 - 15) / 3 = 355 px per side.
	 * Integer division drops the remainder.
	 */
	public LocalPersonalBgAdapter(Activity context, List<ImageItem> dataList) {
		this.context = context;
		this.dataList = dataList;
		options = ImageOptionsUtil.buildAvatarOptions(false, true, true);
		// 每行3格
		width = (CommonUtils.getScreenSize(context)[0] - CommonUtils.dpToPx(context, 5.0F)) / 3;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_avatar_grid, null);
			// The checkbox is hidden only when the view is first inflated. Recycled views keep it
			// hidden because nothing here shows it again.
			convertView.findViewById(R.id.isselected_checkBox).setVisibility(View.GONE);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.picture_Image);
		// Set on every bind, so recycled views also get the square size.
		image.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
		ImageLoader.getInstance().displayImage("file://" + dataList.get(position).getImagePath(), image, options);
		return convertView;
	}
}
