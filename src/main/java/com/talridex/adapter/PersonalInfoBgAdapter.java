/*
 * Shows candidate background images as a grid of square thumbnails, each with a selection icon.
 * The selected state comes from the static PersonalInfoBgActivity.selectedImagePath, compared with
 * each cell's path. A click hands the adapter and the cell's path to PersonalInfoBgClickListener.
 */
package com.talridex.adapter;

import android.app.Activity;
import android.os.Handler;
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
import com.talridex.tool.FadeInImageListener;
import com.talridex.ui.personal.PersonalInfoBgActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.ImageUtils;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料背景adapter
 */
public class PersonalInfoBgAdapter extends BaseAdapter {
    private Activity context;
    /**
     * The constructor replaces this initial empty list with its argument.
     */
    private List<String> list=new ArrayList<String>();
    private DisplayImageOptions options;
    private int width;
    Handler mHandler;
    private ImageLoader imageLoader;
	/**
	 * One FadeInImageListener is shared by every cell's image load.
	 */
	private ImageLoadingListener animateFirstListener = new FadeInImageListener();

    public PersonalInfoBgAdapter(Activity context, List<String> list, Handler mHandler) {
        this.context = context;
        this.list = list;
        this.mHandler = mHandler;
        options = ImageOptionsUtil.createOptions(CommonUtils.dpToPx(context, 3), 
                R.drawable.empty_picture_list, ImageScaleType.EXACTLY_STRETCHED, true, false);
        // Cell side is a third of the screen width after 60 dp is taken off; on a 1080-px screen
        // where 60 dp is 180 px, that is (1080 - 180) / 3 = 300 px.
        width=(CommonUtils.getScreenSize(context)[0]-CommonUtils.dpToPx(context, 60))/3;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	PersonalInfoBgViewHolder viewHolder = null;
        if (convertView  == null) {
        	viewHolder = new PersonalInfoBgViewHolder(this);
            convertView = View.inflate(context, R.layout.personal_item_bg, null);
            viewHolder.bgImage = (ImageView) convertView.findViewById(R.id.advertis_image);
            viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.edit_icon);
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (PersonalInfoBgViewHolder) convertView.getTag();
        }
        // New square params are set on each bind, so every cell, recycled or not, gets the same
        // width-by-width size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
        viewHolder.bgImage.setLayoutParams(lp);
        final String uri= list.get(position);
        if(StringUtil.isUrl(uri)){
        	String imgUri=ImageUtils.getSmallImagePath(uri);
        	if(!StringUtil.isUrl(imgUri)){
        		imgUri=uri;
        	}
        	ImageLoader.getInstance().displayImage(imgUri, viewHolder.bgImage, options,animateFirstListener);
        }else{
        	ImageLoader.getInstance().displayImage("file://"+uri, viewHolder.bgImage, options,animateFirstListener);
        }
        // With no selected path every cell shows icon_select_n; otherwise only the cell whose path
        // equals it shows icon_select_y.
        if(!StringUtil.isEmpty(PersonalInfoBgActivity.selectedImagePath)){
        	if(PersonalInfoBgActivity.selectedImagePath.equals(uri)){
        		viewHolder.selectedIcon.setImageResource(R.drawable.icon_select_y);
        	}else{
        		viewHolder.selectedIcon.setImageResource(R.drawable.icon_select_n);
        	}
        }else{
    		viewHolder.selectedIcon.setImageResource(R.drawable.icon_select_n);
    	}
        // A fresh listener per bind ties the click to this cell's current path.
        convertView.setOnClickListener(new PersonalInfoBgClickListener(this, uri));
        
        return convertView;
    }
}
