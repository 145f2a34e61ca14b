/*
 * Shows picked images in a four-column grid of square thumbnails, followed by one "add picture"
 * cell until the list holds count images. Cells at a list index show the image. A string that
 * StringUtil.isUrl accepts is loaded through getSmallImagePath with a fade-in listener; any other
 * string is loaded as a local file with an ImageRetryListener. Each cell gets a
 * SaveImageClickListener carrying its position, and the add cell's position equals the list size.
 */
package com.talridex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talridex.activity.R;
import com.talridex.tool.FadeInImageListener;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.ImageUtils;
import com.talridex.util.StringUtil;

import java.util.List;

/**
 * @说明 图片网格适配器，最后一格为添加图片
*/
public class SaveImageGridViewAdapter extends BaseAdapter {
	List<String> imageUrls;
	private Context context;
	Handler handler;
	ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new FadeInImageListener();
	private int with;
	/**
	 * Image limit, 9 unless set by the constructor or setImageCount; it is re-read on every
	 * getCount call.
	 */
	private int count=9;

	public SaveImageGridViewAdapter(Context context, List<String> imageUrls,Handler handler) {
		this.imageUrls = imageUrls;
		this.context = context;
		this.handler=handler;
		imageLoader = ImageLoader.getInstance();
		options = ImageOptionsUtil.createOptions(false, true);
		// Cell side is the screen width minus 29 dp, split four ways. For 1080 pixels at density 3
		// that is (1080 - 87) / 4 = 248.
		with=(CommonUtils.getScreenSize(context)[0]- CommonUtils.dpToPx(context,29.0F))/4;
	}


	public SaveImageGridViewAdapter(Context context, List<String> imageUrls,Handler handler,int imageCount) {
		this.imageUrls = imageUrls;
		this.context = context;
		this.handler=handler;
		imageLoader = ImageLoader.getInstance();
		options = ImageOptionsUtil.createOptions(false, true);
		with=(CommonUtils.getScreenSize(context)[0]- CommonUtils.dpToPx(context,29.0F))/4;
		this.count=imageCount;
	}

	public  void setImageCount(int imageCount){
		this.count=imageCount;
	}

	@Override
	public int getCount() {
		if (imageUrls == null || imageUrls.size() == 0)
			return 0;
		// An empty or null list reports no cells at all, not even the add cell. With count 9,
		// three images give 4 cells and nine images give 9.
		return imageUrls.size() == count ? imageUrls.size() : imageUrls.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// For the add cell, position equals the list size, so calling getItem there throws
		// IndexOutOfBoundsException.
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * imageUrls must be non-null, and the grid refreshes only after notifyDataSetChanged is
	 * called.
	 */
	public void addView(List<String> data) {
		if (data != null)
			imageUrls.addAll(data);
	}

	public void addView(String data) {
		if ( !StringUtil.isEmpty(data))
			imageUrls.add(data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SaveImageHolder holder;
		if (convertView == null) {
			holder = new SaveImageHolder(this);
			convertView = View.inflate(context, R.layout.layout_save_image_item, null);
			holder.thumbImage = (ImageView) convertView.findViewById(R.id.image);
			holder.image = (ImageView) convertView.findViewById(R.id.imageUrl);
			convertView.setTag(holder);
		} else {
			holder = (SaveImageHolder) convertView.getTag();
		}
		// The second image view is hidden on every bind, so a recycled cell never keeps it
		// visible.
		holder.image.setVisibility(View.GONE);
		// The position just past the last image is the add cell, which shows the addpic drawable.
		if (position != imageUrls.size())  {
			final String urlName = imageUrls.get(position);
			if (StringUtil.isUrl(urlName))
				imageLoader.displayImage(ImageUtils.getSmallImagePath(urlName), holder.thumbImage, options,animateFirstListener);
			else
				loadImage(urlName,holder.thumbImage);
		} else {
			holder.thumbImage.setImageResource(R.drawable.addpic);
		}
		// Size and scale type are reset on every bind so every cell, the add cell included, is a
		// centre-cropped square.
		holder.thumbImage.setLayoutParams(new RelativeLayout.LayoutParams(with, with));
		holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.thumbImage.setOnClickListener(new SaveImageClickListener(this, position));
		return convertView;
	}

	final void loadImage(final String urlName, final ImageView imageView) {
		imageLoader.displayImage("file://" + urlName, imageView, options, new ImageRetryListener(this,urlName,imageView));
	}
}
