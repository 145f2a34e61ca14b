/*
 * Shows photos from ExperienceListData entries, three per row. Every entry's image URLs are
 * flattened into pics, and each Picture carries the index of its entry. Row position reads pics at
 * position*3 plus the slot number. A photo click hands the adapter and that flat index to
 * PersonalPhotosClickListener.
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
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.Picture;
import com.talridex.tool.FadeInImageListener;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalPhotosAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	List<ExperienceListData> list;
	Context context;
	private int width;
	ArrayList<Picture> pics; 
	/**
	 * Side of each square photo: for a 1080-px screen where 24 dp is 72 px, (1080 - 72) / 3 = 336
	 * px.
	 */
	private int with;
	private ImageLoadingListener animateFirstListener = new FadeInImageListener();

	public PersonalPhotosAdapter(Context context,
			List<ExperienceListData> list, ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
		options = ImageOptionsUtil.createOptions(0,
				R.drawable.empty_picture_link, ImageScaleType.EXACTLY, true, true);
		inflater = LayoutInflater.from(context);
		width = (CommonUtils.getScreenSize(context)[0] - CommonUtils
				.dpToPx(context, 5)) / 2;
		with = CommonUtils.getScreenSize(context)[0]
				- CommonUtils.dpToPx(context, 24);
		with = with / 3;
		
		// Flattening keeps entry order: entry 0 with URLs a and b and entry 1 with c give pics
		// (a,0), (b,0), (c,1).
		pics = new ArrayList<Picture>();
		for(int i=0;i<list.size();i++){
			for(String s : list.get(i).getImageUrl()){
				pics.add(new Picture(s, i));
			}
		}
	}

	/**
	 * The batch is appended to the entry list, and each Picture added here carries its index in
	 * the whole list.
	 */
	public void addView(List<ExperienceListData> list) {
		// Captured before addAll, so with four existing entries the batch's first entry gets index
		// 4.
		int base = this.list.size();
		this.list.addAll(list);
		for(int i=0;i<list.size();i++){
			for(String s : list.get(i).getImageUrl()){
				pics.add(new Picture(s, base + i));
			}
		}
	}
	
	@Override
	public int getCount() {
		// Rows are pics.size() divided by 3, rounded up: 6 photos give 2 rows, 7 give 3, none
		// gives 0.
		if(pics.size()%3==0){
			return pics.size()/3;
		}
		return pics.size()/3+1;
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PersonalPhotosViewHolder holder;
    	if(convertView==null){
    		   convertView=inflater.inflate(R.layout.personal_photos_item, null);
               holder = new PersonalPhotosViewHolder(this, convertView);
               convertView.setTag(holder);
    	}else{
    		holder = (PersonalPhotosViewHolder) convertView.getTag();
    	}
    	
    	// Index of slot i in row position; slots past the last photo are hidden and lose their
    	// click handler.
    	for(int i = 0;i<3;i++){
    		// Row 2, slot 1 reads pics[7].
    		int index = position*3+i;
    		if(index<pics.size()){
        		switch (i) {
    			case 0:
    				// Slots 0, 1 and 2 draw into photo1, photo3 and photo5.
    				initView(index,holder.photo1,holder.photo2);
    				break;
    			case 1:
    				initView(index,holder.photo3,holder.photo4);
    				break;
    			case 2:
    				initView(index,holder.photo5,holder.photo6);
    				break;
    			default:
    				break;
    			}
        	} else {
        		ImageView slot = i == 0 ? holder.photo1 : (i == 1 ? holder.photo3 : holder.photo5);
        		slot.setVisibility(View.INVISIBLE);
        		slot.setOnClickListener(null);
        	}
    	}
          
    	return convertView;
	}

	private void initView(final int position,ImageView item, ImageView desc) {
		final String imageUrl = pics.get(position).getImageUrl();
		item.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(with, with);
		item.setLayoutParams(lp);
		if (StringUtil.isUrl(imageUrl)) {
			imageLoader.displayImage(imageUrl, item, options,animateFirstListener);
		} else {
			imageLoader.displayImage("file://" + imageUrl, item, options,animateFirstListener);
		}
		

		item.setOnClickListener(new PersonalPhotosClickListener(this,position));
	}

}
