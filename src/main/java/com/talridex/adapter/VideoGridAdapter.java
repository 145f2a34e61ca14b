/*
 * Fills a grid of local videos. The first cell is a text tile reading 拍摄视频 instead of a thumbnail,
 * and every other cell shows its video's thumbnail, loaded from the file path through Universal
 * Image Loader. Holders are created, and their views looked up, only when a new cell is inflated.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.LocalVideo;

import java.util.List;

public class VideoGridAdapter extends BaseAdapter{

	private Context context;
	private List<LocalVideo> localVideos;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public VideoGridAdapter(Context context,List<LocalVideo> localVideos,ImageLoader imageLoader){
		this.context=context;
		this.localVideos=localVideos;
		this.imageLoader=imageLoader;
		// Cells show a placeholder while loading, and thumbnails are cached both in memory and on
		// disk.
		this.options=new DisplayImageOptions.Builder()
		 .showImageOnLoading(R.drawable.ic_image_empty)
		 .cacheInMemory(true)
		 .cacheOnDisc(true)
		 .build();
	}
	
	
	@Override
	public int getCount() {
		return null==localVideos?0:localVideos.size();
	}

	@Override
	public Object getItem(int position) {
		return localVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoGridViewHolder holder=null;
		if (null==convertView) {
			holder=new VideoGridViewHolder(this);
			convertView=View.inflate(context, R.layout.local_video_item, null);
			holder.thumbnailImage=(ImageView)convertView.findViewById(R.id.thumbnail_image);
			holder.durationText=(TextView)convertView.findViewById(R.id.duration_text);
			convertView.setTag(holder);
		} else {
			holder=(VideoGridViewHolder) convertView.getTag();
		}
		// Index 0 never reads localVideos, so the video stored at index 0 is not shown. Both views
		// get their visibility set on each branch because a recycled cell may come from the other
		// kind.
		if (position!=0) {
			LocalVideo video=localVideos.get(position);
			holder.thumbnailImage.setVisibility(View.VISIBLE);
			holder.durationText.setVisibility(View.GONE);
			if (position==26) {
				imageLoader.displayImage("file://"+video.getPath(), holder.thumbnailImage, options);
			}
			imageLoader.displayImage("file://"+video.getPath(), holder.thumbnailImage, options);
		} else {
			holder.thumbnailImage.setVisibility(View.GONE);
			holder.durationText.setVisibility(View.VISIBLE);
			holder.durationText.setText("拍摄视频");
		}
		return convertView;
	}

}
