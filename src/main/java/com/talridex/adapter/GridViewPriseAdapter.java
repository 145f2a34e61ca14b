/*
 * Shows the avatars of users who praised an item, capped at seven square cells whose side is the
 * with value in pixels. Both constructors copy the caller's praise entries into the adapter's own
 * SupportListItemData list, keeping the head-image URL and a key id: the ExperienceListData form
 * always stores 0, the DiscussList form stores the user type. When a cell is built, a key id of 1
 * or 2 selects the store placeholder options and any other value the user placeholder options.
 * Network URLs are normalized before loading, and other values are loaded as local files.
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.entity.DiscussList;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.SupportListItemData;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.ImageUtils;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞列表
 *
 */
public class GridViewPriseAdapter extends BaseAdapter{


    private Context context;

    /**
     * Owned by the adapter and filled only in the constructors, so later changes to the caller's
     * list do not show here.
     */
    private List<SupportListItemData> list =new ArrayList<SupportListItemData>();

    private ImageLoader imageLoader;
    private DisplayImageOptions userOptions;
    private DisplayImageOptions merchantOptions;
    private int with;

    public GridViewPriseAdapter(Context context, List<ExperienceListData.PraiseList> list,
                                int with) {
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.with = with;
        // Both option sets use identical settings and differ only in the placeholder drawable.
        this.userOptions = ImageOptionsUtil.buildScaledOptions(100,
                R.drawable.default_user_image, ImageScaleType.EXACTLY_STRETCHED, true, true);
        this.merchantOptions = ImageOptionsUtil.buildScaledOptions(100,
                R.drawable.empty_store_list, ImageScaleType.EXACTLY_STRETCHED, true, true);
        for(ExperienceListData.PraiseList item:list){
            SupportListItemData data=new SupportListItemData();
            data.setImageUrl(item.getHeadImage());
            // A key id of 0 always selects the user options in getView.
            data.setKeyId(0);
            this.list.add(data);
        }
    }

    public GridViewPriseAdapter(Context context, List<DiscussList.PraiseList> list,
                                int with, int type) {
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.with = with;
        this.userOptions = ImageOptionsUtil.buildScaledOptions(100,
                R.drawable.default_user_image, ImageScaleType.EXACTLY_STRETCHED, true, true);
        this.merchantOptions = ImageOptionsUtil.buildScaledOptions(100,
                R.drawable.empty_store_list, ImageScaleType.EXACTLY_STRETCHED, true, true);
        for(DiscussList.PraiseList item:list){
            SupportListItemData data=new SupportListItemData();
            data.setImageUrl(item.getHeadImage());
            // The user type is copied as the key id, so a value of 1 or 2 selects the store
            // placeholder.
            data.setKeyId(item.getUserType());
            this.list.add(data);
        }
    }

    @Override
    public int getCount() {
        int i = (list == null ? 0 : list.size());
        // Caps the grid at seven avatars: 12 praises give 7, and 3 give 3.
        i=i > 7 ? 7 : i;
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

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new AbsListView.LayoutParams(with, with));

        // Key ids 1 and 2 use merchantOptions; any other id, including 0, uses userOptions.
        if(list.get(index).getKeyId()==1||list.get(index).getKeyId()==2){
            if(StringUtil.isNetworkUrl(list.get(index).getImageUrl())){
                imageLoader.displayImage(StringUtil.normalizeUrl(list.get(index).getImageUrl()), imageView,
                        merchantOptions);
            }else{
                imageLoader.displayImage("file://"+list.get(index).getImageUrl(), imageView,
                        merchantOptions);
            }
        }else{
            // The same URL handling as the branch above, using the user placeholder options.
            if(StringUtil.isNetworkUrl(list.get(index).getImageUrl())){
                imageLoader.displayImage(StringUtil.normalizeUrl(list.get(index).getImageUrl()), imageView,
                        userOptions);
            }else{
                imageLoader.displayImage("file://"+list.get(index).getImageUrl(), imageView,
                        userOptions);
            }
        }
        return imageView;
    }

}
