/*
 * Lists photo albums for AlbumPopupWindow, one row per ImageBucket with its name, image count and
 * a thumbnail. Rows are recycled through ImageBucketViewHolder stored in the view tag, and the
 * shared ImageLoader loads each thumbnail from a local file.
 */
package com.talridex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talridex.activity.R;
import com.talridex.entity.ImageBucket;
import com.talridex.tool.FadeInImageListener;

import java.util.List;

/**
 * 相册适配器
 */
class ImageBucketAdapter extends BaseAdapter {

	final AlbumPopupWindow owner;
	private Context context;
	private List<ImageBucket> buckets;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * One fade-in listener is shared by every row.
	 */
	private ImageLoadingListener loadingListener = new FadeInImageListener();

	public ImageBucketAdapter(final AlbumPopupWindow owner, Context context, List buckets, ImageLoader imageLoader) {
		this.owner = owner;
		this.context = context;
		this.buckets = buckets;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;

		// Shows photo_bg while a thumbnail loads and caches results in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photo_bg) 
				.cacheInMemory(true) 
				.cacheOnDisc(true) 
				.build(); 
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view requests no items.
		return buckets == null ? 0 : buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageBucket bucket = buckets.get(position);
		ImageBucketViewHolder holder;
		// A new row is inflated only when there is none to recycle. Recycled rows carry their
		// holder in the tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.album_group, null);
			holder = new ImageBucketViewHolder(this, convertView);
			convertView.setTag(holder);

		} else {
			holder = (ImageBucketViewHolder) convertView.getTag();
		}

		holder.nameText.setText(bucket.bucketName);
		// The count is followed by the suffix "张".
		holder.countText.setText(bucket.count + "张");
		imageLoader.displayImage(
				"file://" + bucket.imageList.get(0).getImagePath(),
				holder.thumbnail, displayOptions, loadingListener);

		return convertView;
	}

}
