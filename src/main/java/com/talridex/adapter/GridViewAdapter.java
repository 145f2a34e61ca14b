/*
 * Displays up to four image URLs as center-cropped square ImageViews whose side is the with value
 * in pixels, loaded through a caller-supplied ImageLoader and options. Unless type is 1, each
 * image gets a GridImagePreviewClickListener holding the adapter, its index and the whole URL
 * list.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.util.StringUtil;

import java.util.List;

public class GridViewAdapter extends BaseAdapter{
    Context context;

    private List<String> list;

    private int with;// 展示图片的宽

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Stays 0 with the five-argument constructor, so those cells are clickable.
     */
    private int type =0;

    public GridViewAdapter(Context context, List<String> list,
                           ImageLoader imageLoader, int with, DisplayImageOptions options) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
        this.with = with;
        this.options = options;
    }

    public GridViewAdapter(Context context, List<String> list,
                           ImageLoader imageLoader, int with, DisplayImageOptions options,int type) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
        this.with = with;
        this.options = options;
        this.type=type;
    }

    @Override
    public int getCount() {
        int i = (list == null ? 0 : list.size());
        // A null list counts as empty, and at most four cells are shown: six URLs give 4.
        i=i > 4 ? 4 : i;
        return i;
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {

        // Each call builds a fresh ImageView sized with by with pixels.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new AbsListView.LayoutParams(with, with));

        String Url = list.get(index);
        imageLoader.displayImage(StringUtil.normalizeUrl(Url), imageView,
                options);

        // A type of 1 makes cells display-only; any other value attaches the preview listener.
        if(type!=1){
            imageView.setOnClickListener(new GridImagePreviewClickListener(this,index,list));
        }

        return imageView;
    }

}
