/*
 * Fills an avatar picker grid where the first cell is always a camera icon and every later cell
 * shows a local image from dataList, moved one place down. The count is the list size plus one, or
 * 0 when the list is null. Cell size is worked out once in the constructor so that three square
 * cells fit across the screen.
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talridex.activity.R;
import com.talridex.entity.ImageItem;
import com.talridex.tool.FadeInImageListener;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvatarAdapter extends BaseAdapter {

	final String TAG = getClass().getSimpleName();
	private Activity context;
	private List<ImageItem> dataList;
	/**
	 * Public and never read or written in this class.
	 */
	public Map<String, String> map = new HashMap<String, String>();
	private int width;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new FadeInImageListener();
	private DisplayImageOptions options;
	
	//初始化时添加就可以了，添加过一次就可以了，不需要在getView反复添加
	public AvatarAdapter(Activity context, List<ImageItem> dataList) {
		this.context = context;
		this.dataList = dataList;
		options = ImageOptionsUtil.buildAvatarOptions(false,true,true);
		// Screen width minus 5 dp, split into three. Example: if the screen is 1080 px wide and 5
		// dp comes to 15 px, each cell is (1080 - 15) / 3 = 355 px square.
		width = (CommonUtils.getScreenSize(this.context)[0] - CommonUtils.dpToPx(this.context, 5.0F)) / 3;
	}

	@Override
	public int getCount() {
		return dataList!=null?dataList.size()+1:0;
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
		AvatarViewHolder holder = null;
		if (convertView == null) {
			holder = new AvatarViewHolder(this);
			convertView = View.inflate(context, R.layout.item_avatar_grid, null);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.picture_Image);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.isselected_checkBox);
			convertView.setTag(holder);
		} else {
			holder = (AvatarViewHolder) convertView.getTag();
		}
		// The selection mark is hidden on every bind, so the checked and unchecked images set
		// below are never shown.
		holder.checkImage.setVisibility(View.GONE);
		holder.avatarImage.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
		// Cell 0 shows the camera icon and never goes through the image loader.
		if (position == 0) {
			holder.avatarImage.setImageResource(R.drawable.icon_camare);
		} else {
			// Moves back by one to skip the camera cell, so grid position 1 shows dataList item 0.
			final ImageItem imageItem = dataList.get(position-1);
			imageLoader.displayImage("file://"+imageItem.getImagePath(), holder.avatarImage, options,animateFirstListener);
			if (imageItem.isSelected()) {
				holder.checkImage.setImageResource(R.drawable.btn_selected);
			} else {
				holder.checkImage.setImageResource(R.drawable.btn_unselected);
			}
		}
		return convertView;
	}
}
