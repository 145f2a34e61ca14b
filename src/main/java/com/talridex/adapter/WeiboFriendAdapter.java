/*
 * Lists Weibo users, each row with an avatar, a screen name and an invite button whose listener
 * receives that row's user. Rows are recycled through a WeiboFriendViewHolder kept in the view
 * tag. Avatars load through the image loader passed in, using options from ImageOptionsUtil.
 */
package com.talridex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.WeiboUser;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;

import java.util.List;

public class WeiboFriendAdapter extends BaseAdapter{
	Context context;
    private List<WeiboUser> list;
    private ImageLoader imageLoader;
    Handler handler;
    private DisplayImageOptions options;
    private LayoutInflater inflater;

    
    /**
     * Appends more users to the list being shown and ignores null. The caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void addViews(List<WeiboUser> list){
    	if (null != list) {
			this.list.addAll(list);
		}
    }
    
    public WeiboFriendAdapter(Context context,List<WeiboUser> list, ImageLoader imageLoader,Handler handler){
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
        this.handler=handler;
        options = ImageOptionsUtil.buildOptions(true,true,true);
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return list.size();
    }
    
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	WeiboUser user=list.get(position);
        WeiboFriendViewHolder holder=null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.contacts_item_inviteopen, null);
            holder=new WeiboFriendViewHolder(this, convertView);
            convertView.setTag(holder);
        }else{
            holder=(WeiboFriendViewHolder) convertView.getTag();
        }
        String url=user.getProfile_image_url();
        if (StringUtil.isUrl(url)) {
        	imageLoader.displayImage(url, holder.avatarImage, options);
		} else {
			imageLoader.displayImage("file://"+url, holder.avatarImage, options);
		}
        holder.nameText.setText(user.getScreen_name());
        // The invite listener is replaced on each bind, so a recycled row invites the user it now
        // shows.
        holder.inviteButton.setOnClickListener(new WeiboFriendInviteListener(this,user));
        return convertView;
    }
}
