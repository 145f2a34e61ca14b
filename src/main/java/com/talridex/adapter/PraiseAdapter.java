/*
 * Binds the users who praised something into praise_item rows: name, gender tag, merchant overlay,
 * friendly time and rounded avatar. Each row's click listener gets this adapter and the row
 * position, and toUserInfo uses that position to open a profile. Merchant sessions, fixed at
 * construction through userType, get a toast instead of navigation.
 */
package com.talridex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnDiscussPraiseListData.PraiseList;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.DialogUtil;

import java.util.List;

/**
 * 点击后的点赞listview适配器
 */
public class PraiseAdapter extends BaseAdapter {
    private Context context; 
    /**
     * Set to 1 only when WkApplication.USER_TYPE is 1 at construction; later changes to USER_TYPE
     * are not seen.
     */
    private int userType = 0;
    private List<PraiseList> datas;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int with;
    
    public PraiseAdapter(List<PraiseList> datas,Context context) {
    	this.datas = datas;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        with= CommonUtils.getScreenSize(context)[0]/9;
        options = ImageOptionsUtil.createRoundOptions(true, true, 6);
        if(WkApplication.USER_TYPE==1){
        	userType = 1;
        }
	}
    
    /**
     * 增加view
     */
    public void addView(List<PraiseList> list){
    	// A null batch is ignored; this method does not call notifyDataSetChanged.
    	if(list!=null){
    		this.datas.addAll(list);
    	}
    }
    
    @Override
    public int getCount() {
        return datas==null?0:datas.size();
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
      
        PraiseList praiseList = datas.get(position);
        final PraiseViewHolder holder;
        if(convertView==null){
        	convertView = inflater.inflate(R.layout.praise_item,null);
        	holder = new PraiseViewHolder(this, convertView);
        	convertView.setTag(holder);
        }else{
        	holder = (PraiseViewHolder) convertView.getTag();
        }
        
        holder.subText.setText(praiseList.getName());

        // The gender tag appears only for type 0 entries, male_u for gender 1 and female_u for
        // gender 2; it is hidden in every other case, including all type 1 entries.
        if(praiseList.getGender()==1&&praiseList.getType()==0){
        	holder.tagIcon.setVisibility(View.VISIBLE);
        	holder.tagIcon.setImageResource(R.drawable.male_u);
        }else if(praiseList.getGender()==2&&praiseList.getType()==0){
        	holder.tagIcon.setVisibility(View.VISIBLE);
        	holder.tagIcon.setImageResource(R.drawable.female_u);
        }else{
        	holder.tagIcon.setVisibility(View.GONE);
        }
        
        // The overlay needs both type 1 and userType 1.
        if(praiseList.getType()==1){
        	if(praiseList.getUserType()==1){
        		holder.overlayIcon.setVisibility(View.VISIBLE);
        	}else{
        		holder.overlayIcon.setVisibility(View.GONE);
        	}
        }else{
        	holder.overlayIcon.setVisibility(View.GONE);
        }
          
        
        holder.titleText.setText(DateUtils.formatFriendlyTimeFromString(praiseList.getCreateTime()));
        
        imageLoader.displayImage(praiseList.getHeadImage(), holder.actionIcon, options);
        
        // The listener carries the position, not the entry, so toUserInfo reads whatever datas
        // holds at that position when clicked.
        convertView.setOnClickListener(new PraiseUserInfoClickListener(this,position));
        
        return convertView;
    }
    
    /**
     * For userType 0, the logged-in user's own entry opens MerchantInfoActivity when its type is 1
     * and UserInfoActivity when its type is 0. Anyone else's entry goes through ScreenManager by
     * the same type rule, and other types do nothing. For userType 1 only a toast is shown.
     */
    final void toUserInfo(final int position){
    	if(userType==0){
    		if(LoginSuccessInfo.getInstance(context).getUserInfoId() == datas.get(position).getUserInfoId()){
        		if(datas.get(position).getType() == 1){
        			Intent intent = new Intent(context,MerchantInfoActivity.class);
        			context.startActivity(intent);
        		}else if(datas.get(position).getType() == 0){
        			Intent intent = new Intent(context,UserInfoActivity.class);
        			context.startActivity(intent);
        		}
        	}else{
        		if(datas.get(position).getType() == 1){
        			ScreenManager.getInstance().startMerchantActivity(context,0,datas.get(position).getUserInfoId(),0);
        		}else if(datas.get(position).getType() == 0){
        			ScreenManager.getInstance().startNewFriendInfoActivity(context,datas.get(position).getUserInfoId(), 0,"",0);
        		}
        	}	
    	}else if(userType==1){
    		DialogUtil.showToast(context,"很抱歉，商户暂不支持此功能");
    	}
    }
 }
