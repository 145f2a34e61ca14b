/*
 * Backs a photo-picking grid. getCount adds one leading cell when type is 1, and getView maps
 * every other position back to dataList by subtracting that offset. Each bind gives the cell a new
 * ImageGridClickListener that holds this adapter, the position and the holder, so the listener
 * reaches imageFiles, dataList and mHandler through the adapter. The selection icon is drawn from
 * the item's isSelected flag alone, so that flag must be updated before the grid is redrawn for a
 * change to show.
 */
package com.talridex.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.ImageItem;
import com.talridex.util.ImageOptionsUtil;

/**
 * 本地相册选图的九宫格：点一格切换选中，最多选 imageSize 张（ImageGridClickListener 处理点击）。
 * type 为 1 时第 0 格是拍照格（点击发消息 3），其后各格依次对应 dataList
 */
public class ImageGridAdapter extends BaseAdapter {

	final Context context;
	final List<ImageItem> dataList;
	/** 已选图片的路径 */
	final List<String> imageFiles;
	final int imageSize;
	final Handler mHandler;
	final int type;
	final SelectionCallback textcallback;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ImageGridAdapter(Context context, List<ImageItem> dataList, List<String> imageFiles,
			int imageSize, Handler mHandler, int type, SelectionCallback textcallback) {
		this.context = context;
		this.dataList = dataList;
		// A null selection list is replaced by an empty one, so removeDrr never works on null. A
		// list that is passed in is kept as it is, so the caller shares it with this adapter.
		this.imageFiles = imageFiles == null ? new ArrayList<String>() : imageFiles;
		this.imageSize = imageSize;
		this.mHandler = mHandler;
		this.type = type;
		this.textcallback = textcallback;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		this.options = ImageOptionsUtil.getOptions(false, true, false);
	}

	/** 从已选中移除一条路径 */
	void removeDrr(String path) {
		imageFiles.remove(path);
	}

	@Override
	public int getCount() {
		int count = dataList == null ? 0 : dataList.size();
		// Example: 10 images with type 1 give 11 cells, and cell 0 is the camera cell.
		return type == 1 ? count + 1 : count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageGridViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_image_grid_album, null);
			holder = new ImageGridViewHolder(this);
			holder.photo = (ImageView) convertView.findViewById(R.id.image);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.isselected);
			convertView.setTag(holder);
		} else {
			holder = (ImageGridViewHolder) convertView.getTag();
		}
		// The camera cell hides the selection icon. Because cells are recycled, the else branch
		// has to make the icon visible again.
		if (type == 1 && position == 0) {
			holder.photo.setImageResource(R.drawable.default_photo);
			holder.selectIcon.setVisibility(View.GONE);
		} else {
			// With type 1, position 1 reads dataList index 0.
			ImageItem item = dataList.get(type == 1 ? position - 1 : position);
			imageLoader.displayImage("file://" + item.getImagePath(), holder.photo, options);
			holder.selectIcon.setVisibility(View.VISIBLE);
			holder.selectIcon.setImageResource(item.isSelected() ? R.drawable.icon_data_select
					: R.drawable.icon_data_unselect);
		}
		// A new listener is set on every bind; otherwise a recycled cell would keep the position
		// of the cell it showed before.
		convertView.setOnClickListener(new ImageGridClickListener(this, position, holder));
		return convertView;
	}
}
