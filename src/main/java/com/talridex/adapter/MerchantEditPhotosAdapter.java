/*
 * Lays out photos three to a row for editing, each with a selection marker. The marker's state
 * lives in maps, keyed by photo id, with true shown as selected. getView maps row r to photos 3r
 * to 3r + 2, and initView binds one photo and attaches a select listener that holds the photo and
 * its marker view. getListId reports the ids whose flag is false. getList removes the photos held
 * in photos from the list, empties photos and resets every remaining flag to true.
 */
package com.talridex.adapter;

import android.content.Context;
import android.os.Handler;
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
import com.talridex.tool.FadeInImageListener;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantEditPhotosAdapter extends BaseAdapter {

	private ImageLoadingListener animateFirstListener = new FadeInImageListener();
	/**
	 * 图片加载选型
	 */
	private DisplayImageOptions options;


	private ImageLoader imageLoader;

	private LayoutInflater inflater;

	private List<WkReturnPhotoListData.Photo> list;

	private Context context;

	private int width;


	Handler handler;

	/**
	 * Only getList removes entries, by clearing the map and rebuilding it from the remaining list.
	 */
	Map<Integer, Boolean> maps = new HashMap<Integer, Boolean>();
	List<WkReturnPhotoListData.Photo> photos;
	private PhotoSelectCallback textcallback = null;
	private int with;

	public void setTextCallback(PhotoSelectCallback listener) {
		textcallback = listener;
	}

	/**
	 * Removes every element of photos from list, then clears photos and rebuilds maps with every
	 * remaining photo marked true.
	 */
	public List<WkReturnPhotoListData.Photo> getList() {
		list.removeAll(photos);
		photos.clear();
		maps.clear();
		if (list != null && list.size() > 0) {

			for (WkReturnPhotoListData.Photo photo : list) {

				maps.put(photo.getPhotoId(), true);
			}
		}
		return list;
	}
	public List<WkReturnPhotoListData.Photo> getPhotos(){
		return photos;
	}

	/**
	 * Iteration follows the HashMap, so the ids come back in no set order.
	 */
	public List<Integer> getListId() {
		List<Integer> ids = new ArrayList<Integer>();

		for (Integer i : maps.keySet()) {
			if (!maps.get(i)) {
				ids.add(i);
			}
		}
		return ids;
	}

	/**
	 * New ids start as selected. An id already present keeps its current flag, though the photo is
	 * still appended to the list again.
	 */
	public void addView(List<WkReturnPhotoListData.Photo> inforList) {
		if (inforList != null && inforList.size() > 0) {
			list.addAll(inforList);
			for (WkReturnPhotoListData.Photo photo : inforList) {
				if (!maps.containsKey(photo.getPhotoId())) {
					maps.put(photo.getPhotoId(), true);
				}
			}
		}
	}

	public MerchantEditPhotosAdapter(Context context,
			List<WkReturnPhotoListData.Photo> list,
			ImageLoader imageLoader, Handler handler) {
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
		this.handler = handler;
		if (list != null && list.size() > 0) {

			for (WkReturnPhotoListData.Photo photo : list) {

				maps.put(photo.getPhotoId(), true);
			}
		}
		options = ImageOptionsUtil.getScaledOptions(0,
				R.drawable.default_photo, ImageScaleType.EXACTLY, true, true);

		inflater = LayoutInflater.from(context);
		// width is half the screen less 5dp. with is a third of the screen less 24dp: if 24dp is
		// 72 px on a 1080 px screen, each cell is (1080 - 72) / 3 = 336 px.
		Integer withs[] = CommonUtils.getScreenSize(context);
		width = (withs[0]- CommonUtils.dpToPx(context, 5)) / 2;
		with =  CommonUtils.getScreenSize(context)[0]- CommonUtils.dpToPx(context, 24);
		with = with/3;
		
		photos = new ArrayList<WkReturnPhotoListData.Photo>();
	}

	public int getCount() {
		// The row count rounds up, so 7 photos give 3 rows and the last row holds one photo.
		return (list.size() % 3 == 0) ? (list.size() / 3) : (list.size() / 3 + 1);
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final MerchantEditPhotosViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_photo_2, null);
			viewHolder = new MerchantEditPhotosViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MerchantEditPhotosViewHolder)convertView
					.getTag();
		}

		
		// All six views are hidden first so that a recycled row does not keep photos beyond the
		// last one on a short final row.
		viewHolder.photoView2.setVisibility(View.GONE);
		viewHolder.photoView4.setVisibility(View.GONE);
		viewHolder.photoView6.setVisibility(View.GONE);
		viewHolder.photoView1.setVisibility(View.GONE);
		viewHolder.photoView3.setVisibility(View.GONE);
		viewHolder.photoView5.setVisibility(View.GONE);

		// Each row shows up to three photos
		for (int i = 0; i < 3; i++) {

			// Row 2 covers indices 6, 7 and 8. Indices past the end leave their views hidden.
			int items = position * 3 + i;
			if (items < list.size()) {

				switch (i) {
				case 0:
					initView(items, viewHolder.photoView1, viewHolder.photoView2);
					break;
				case 1:
					initView(items, viewHolder.photoView3, viewHolder.photoView4);
					break;
				case 2:
					initView(items, viewHolder.photoView5, viewHolder.photoView6);
					break;
				default:
					break;
				}

			}
		}
		return convertView;
	}

	public void initView(int position, ImageView imageView, ImageView selectView) {

		WkReturnPhotoListData.Photo photo = list.get(position);

		String str =photo.getImageUrl();
		imageView.setVisibility(View.VISIBLE);
		selectView.setVisibility(View.VISIBLE);
		// Throws if the photo id has no entry in maps. Ids come from the constructor, getList,
		// addView, or the select listener.
		if (maps.get(photo.getPhotoId())) {

			selectView.setImageResource(R.drawable.icon_photo_yes);
		} else {
			selectView.setImageResource(R.drawable.icon_photo_no);
		}
		// Each cell is a square with side length with.
		RelativeLayout.LayoutParams linearParams =new RelativeLayout.LayoutParams(with,with);

		imageView.setLayoutParams(linearParams);
		if(StringUtil.isNetUrl(str)){
			imageLoader.displayImage(str, imageView,
					options, animateFirstListener);
		}else{
			imageLoader.displayImage("file://" +str, imageView,
					options, animateFirstListener);
		}
			
		imageView.setOnClickListener(new MerchantEditPhotosSelectListener(this,
				 photo, selectView));

	}

}
