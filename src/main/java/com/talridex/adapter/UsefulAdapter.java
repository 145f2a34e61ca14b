/*
 * Shows a list of users. Each row has a name, a gender icon, a friendly-formatted creation time
 * and an avatar loaded by Universal Image Loader. Rows are recycled through a UsefulViewHolder
 * kept in the view tag, and tapping a row hands its user to UsefulUserClickListener.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.WkReturnExperienceUsefulListData.UsefulList;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;

import java.util.List;

public class UsefulAdapter extends BaseAdapter{
	Context context;
    private List<UsefulList> datas;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private LayoutInflater inflater;
    private int with;

    
    /**
     * Appends another page of users to the same list, and a null page is ignored. The list only
     * redraws after the caller calls notifyDataSetChanged.
     */
    public void addView(List<UsefulList> datas){
    	if (null != datas) {
			this.datas.addAll(datas);
		}
    }
    
    public UsefulAdapter(List<UsefulList> datas,Context context){
        this.datas = datas;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // Stores the first screen value divided by nine.
        with = CommonUtils.getScreenSize(context)[0]/9;
        options = ImageOptionsUtil.buildAvatarOptions(true,true,6);
    }
    
    @Override
    public int getCount() {
        return null == datas ? 0 : datas.size();
    }
    
    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UsefulList usefulUser = datas.get(position);
        
        UsefulViewHolder holder=null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.experience_item_useful, null);
            holder=new UsefulViewHolder(this, convertView);
            convertView.setTag(holder);
        }else{
            holder=(UsefulViewHolder) convertView.getTag();
        }
        
        holder.nameText.setText(usefulUser.getName());
        // Gender 1 shows the male icon and 2 the female icon, while any other value hides the
        // icon. Visibility is set on every branch because a recycled row may still show the
        // previous user's icon.
        if(usefulUser.getGender() == 1){
        	holder.badgeImage.setVisibility(View.VISIBLE);
        	holder.badgeImage.setImageResource(R.drawable.ic_male);
        }else if(usefulUser.getGender() == 2){
        	holder.badgeImage.setVisibility(View.VISIBLE);
        	holder.badgeImage.setImageResource(R.drawable.ic_female);
        }else{
        	holder.badgeImage.setVisibility(View.GONE);
        }
       
        holder.titleText.setText(DateUtils.formatFriendlyTimeFromString(usefulUser.getCreateTime()));
        imageLoader.displayImage(usefulUser.getHeadImage(), holder.avatarImage, options);
        // A new listener is created on each bind, so the click goes to the user at this position
        // and not to a recycled row's earlier user.
        convertView.setOnClickListener(new UsefulUserClickListener(this,usefulUser));
        return convertView;
    }
}
