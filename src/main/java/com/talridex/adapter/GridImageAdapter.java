/*
 * Shows image URLs in a grid capped at lineNum times columnsNum cells, each cell inflated from a
 * layout holding an image and a delete control. Both controls in a cell share one
 * GridImageClickListener built with the adapter and that cell's index.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;

import java.util.List;

public class GridImageAdapter extends BaseAdapter {
    Context context;
    List<String> list;
    int lineNum;
    int columnsNum;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public GridImageAdapter(Context context, List<String> list, int lineNum, int columnsNum) {
        this.context = context;
        this.list = list;
        this.lineNum = lineNum;
        this.columnsNum = columnsNum;
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionsUtil.buildScaledOptions(5,
                R.drawable.default_image_small, ImageScaleType.EXACTLY_STRETCHED, true, false);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and the count is capped at the grid's capacity: 10 URLs
        // with 2 lines of 4 columns gives 8.
        int i = (list == null ? 0 : list.size());
        i=i > (lineNum * columnsNum) ? (lineNum * columnsNum) : i;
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
        GridImageViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.gridview_product_image_item, null);
            // The holder is stored as the view's tag, so a recycled view reuses its looked-up
            // children.
            holder = new GridImageViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (GridImageViewHolder) view.getTag();
        }

        String Url = list.get(index);
        // URLs pass through StringUtil.normalizeUrl before loading, using the scaled options set
        // in the constructor.
        imageLoader.displayImage(StringUtil.normalizeUrl(Url), holder.imageView,
                options);

        // A new listener is bound on every call because a recycled view may now show a different
        // index.
        GridImageClickListener listener=new GridImageClickListener(this,index);
        holder.imageView.setOnClickListener(listener);
        holder.deleteImage.setOnClickListener(listener);

        return view;
    }

}
