/*
 * Shows the images of all given experiences in rows of three. The constructor flattens every
 * experience's image URLs into pics, tagging each picture with the index of its experience.
 * getCount and getView then walk that flat list three at a time. Each visible cell is a square one
 * third of the screen width less 24 dp, loaded through the shared ImageLoader, with a click
 * listener given its flat picture index.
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

public class NewFriendInfoPhotoAdapter extends BaseAdapter {
	Context context;

	List<ExperienceListData> list;

	/** 布局加载器 */
	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	private int with;
	
	public NewFriendInfoPhotoAdapter(Context context,
			List<ExperienceListData> experienceList, ImageLoader imageLoader) {
		this.context = context;
		this.list = experienceList;
		this.imageLoader = imageLoader;
		this.options = ImageOptionsUtil.getOptions(0, R.drawable.ic_empty_square,
				ImageScaleType.EXACTLY, true, true);
		this.inflater = LayoutInflater.from(context);
		// Screen width less 5 dp, split three ways; for example (1080 - 15) / 3 = 355 at a 3x
		// density.
		this.width = (CommonUtils.getScreenSize(context)[0] - CommonUtils
				.dpToPx(context, 5.0F)) / 3;
		// Cell side: screen width less 24 dp, split three ways; for example (1080 - 72) / 3 = 336
		// at a 3x density.
		this.with = CommonUtils.getScreenSize(context)[0]
				- CommonUtils.dpToPx(context, 24.0F);
			
		this.with = this.with/3;
		// Pictures keep the order of experiences and, within each, the order of their URLs.
		pics = new ArrayList<Picture>();
		for (int i = 0; i < experienceList.size(); i++) {
			List<String> iamgeUrls = experienceList.get(i).getImageUrl();
			for (String iamgeUrl : iamgeUrls) {
				pics.add(new Picture(iamgeUrl, i));
			}
		}	
	}

	ArrayList<Picture> pics;

	/**
	 * Appends further pictures to pics; the recorded index is the position within the list passed
	 * here.
	 */
	public void addView(List<ExperienceListData> list) {
		for (int i = 0; i < list.size(); i++) {
			List<String> iamgeUrls = list.get(i).getImageUrl();
			for (String iamgeUrl : iamgeUrls) {
				pics.add(new Picture(iamgeUrl, i));
			}
		}
	}

	private int width;

	private ImageLoadingListener animateFirstListener = new FadeInImageListener();

	@Override
	public int getCount() {
		// Rows are the picture count divided by three, rounded up; 7 pictures give 3 rows.
		return pics.size() % 3 == 0 ? pics.size() / 3 : pics.size() / 3 + 1;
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
		NewFriendInfoPhotoHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_exp_photo2, null);
			holder = new NewFriendInfoPhotoHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (NewFriendInfoPhotoHolder) convertView.getTag();
		}
		// Cells past the last picture are hidden, so a recycled row does not show stale images in
		// them.
		for (int i = 0; i < 3; i++) {
			// Row position p covers pictures 3p to 3p + 2; in row 2 of 7 pictures only picture 6
			// is shown.
			int index = position * 3 + i;
			if (index < pics.size()) {
				switch (i) {
				case 0:
					initView(index, holder.photo1, holder.photo2);
					break;
				case 1:
					initView(index, holder.photo3, holder.photo4);
					break;
				case 2:
					initView(index, holder.photo5, holder.photo6);
					break;
				}
			} else {
				(i == 0 ? holder.photo1 : i == 1 ? holder.photo3 : holder.photo5).setVisibility(View.INVISIBLE);
			}
		}		
		return convertView;
	}

	/**
	 * Shows the picture at the flat index position in imageView, sized as a with-by-with square.
	 */
	private void initView(int position, ImageView imageView, ImageView detailsImage) {
		String avatarUrl = pics.get(position).getImageUrl();
		imageView.setVisibility(View.VISIBLE);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(with, with));
		if (StringUtil.isHttpUrl(avatarUrl)) {
			imageLoader.displayImage(avatarUrl, imageView, options,
					animateFirstListener);
		} else {
			imageLoader.displayImage("file://" + avatarUrl, imageView,
					options, animateFirstListener);
		}
		imageView.setOnClickListener(new NewFriendInfoPhotoClickListener(this, position));	
	}
}
