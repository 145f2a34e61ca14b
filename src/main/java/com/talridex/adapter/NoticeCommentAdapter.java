/*
 * Binds a list of notice DataItems to notice_repeat_item rows, and each row shows either a praise
 * (status 0) or a comment (any other status). getView reuses a NoticeCommentViewHolder kept as the
 * row's tag and fills in the avatar, name, time, address, the target's picture and text. It also
 * attaches click listeners that receive this adapter and the row's Praise or Comment. A comment
 * that carries reply content shows that reply under the logged-in user's stored nickname, and the
 * original comment is built by getCommentStr. The two toUserInfo overloads choose which profile
 * screen to open from the entry's ids, its flag or user type, and the app-wide USER_TYPE.
 */
package com.talridex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnNoticeDataListData.Comment;
import com.talridex.entity.WkReturnNoticeDataListData.DataItem;
import com.talridex.entity.WkReturnNoticeDataListData.Praise;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;

import java.util.List;

public class NoticeCommentAdapter extends BaseAdapter{
    
    /**
     * Backing rows; addView appends to this same list object, so the list handed to the
     * constructor grows with it.
     */
    private List<DataItem> list;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * options is used for target pictures, useroptions for user avatars, and merchantOptions for
     * avatars of comments whose flag is 1.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions useroptions;
    private DisplayImageOptions merchantOptions;
    /**
     * Screen width in pixels; every RichTextUtil call receives dmWidth/23, e.g. 1080/23 = 46 with
     * integer division.
     */
    private int dmWidth;
    Handler handler ;
	/**
	 * Read for the "user_nickname" key, defaulting to an empty string.
	 */
	private SharedPreferences preferences;
	Context context;
   
    public NoticeCommentAdapter(Context context,List<DataItem> list,ImageLoader imageLoader,Handler handler){
    	this.preferences = PreferenceUtil.getPreferences(context);
    	this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        useroptions = ImageOptionsUtil.createOptions(true, true, true);
        options = ImageOptionsUtil.createOptions(false, true);
        merchantOptions = ImageOptionsUtil.createOptions(5,
                R.drawable.empty_store_list_difference,
                ImageScaleType.EXACTLY, true, true);
        this.handler=handler;
        dmWidth = CommonUtils.getScreenSize(context)[0];
    }
    
    /**
     * 增加view
     */
    public void addView(List<DataItem> list){
    	// A null batch is ignored; this method does not call notifyDataSetChanged, so the caller
    	// has to refresh the list.
    	if(list!=null){
    		this.list.addAll(list);
    	}
    }
    
    @Override
    public int getCount() {
        // A null list counts as zero rows; getItem and getView call list.get without that check.
        return list == null? 0 : list.size();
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
    	NoticeCommentViewHolder holder = null;
    	
    	if(convertView==null){
    		convertView = inflater.inflate(R.layout.notice_repeat_item,null);
    		holder = new NoticeCommentViewHolder(this, convertView);
    		convertView.setTag(holder);
    	}else{
    		holder = (NoticeCommentViewHolder) convertView.getTag();
    	}
    	
        final DataItem dataItem = list.get(position);
        // Status 0 selects the praise layout; every other status value is treated as a comment.
        if(dataItem.getStatus()==0){
        	final Praise praise = dataItem.getPraise();
        	if(StringUtil.isUrl(praise.getHeadImage())){
        		imageLoader.displayImage(praise.getHeadImage(), holder.avatar, useroptions);
        	}else{
        		imageLoader.displayImage("file://"+praise.getHeadImage(), holder.avatar, useroptions);
        	}
        	
        	// Only userType 1 shows the overlay icon; it is hidden explicitly otherwise because
        	// the row may be recycled.
        	if(praise.getUserType() == 1){
        		holder.overlayIcon.setVisibility(View.VISIBLE);
        	}else{
        		holder.overlayIcon.setVisibility(View.GONE);
        	}

        	// Concatenating with "" turns a null name into the text "null" instead of passing null
        	// to setText.
        	holder.nameText.setText(praise.getName()+"");
        	holder.timeText.setText(DateUtils.formatFriendlyTimeFromString(praise.getUpdateTime())+"");
        	holder.badgeText.setText(praise.getAddress()+"");
        	holder.contentText.setText(praise.getContent());
        	// Praise rows keep the reply container but hide its count, reply text and action row,
        	// and set the action icon to INVISIBLE so it keeps its space; each state is set
        	// because the recycled view may come from a comment row.
        	holder.replyLayout.setVisibility(View.VISIBLE);
        	holder.replyCountText.setVisibility(View.GONE);
    		holder.replyText.setVisibility(View.GONE);
        	holder.actionLayout.setVisibility(View.GONE);
        	holder.actionIcon.setVisibility(View.INVISIBLE);
        	// Inner white, outer activity_bg; the reply case below swaps these two colours.
        	holder.moreLayout.setBackgroundResource(R.color.white);
        	holder.itemLayout.setBackgroundResource(R.color.activity_bg);
        	// picture is made visible first and hidden again when the image URL is empty, so a
        	// recycled row that once hid it shows it again.
        	holder.picture.setVisibility(View.VISIBLE);
        	if(StringUtil.isEmpty(praise.getTypeImageUrl())){
        		holder.picture.setVisibility(View.GONE); 
        	}
        	
        	if(StringUtil.isUrl(praise.getTypeImageUrl())){
        		imageLoader.displayImage(praise.getTypeImageUrl(), holder.picture,options);
        	}else{
        		imageLoader.displayImage("file://"+praise.getTypeImageUrl(), holder.picture,options);
        	}
			// praiseCountText receives the target's type name and commentCountText its rich-text
			// content, or an empty string when that content is empty.
			holder.praiseCountText.setText(praise.getTypeName()+"");
        	if(StringUtil.isEmpty(praise.getTypeContent())){
        		holder.commentCountText.setText("");
        	}else{
        		RichTextUtil.setRichText(context, praise.getTypeContent(), holder.commentCountText,dmWidth/23);
        	}
			
			// New listener instances are set on every bind, replacing whatever a recycled row held
			// for its previous item.
			holder.avatar.setOnClickListener(new NoticeCommentPraiseClickListener(this,praise));
			convertView.setOnClickListener(new NoticePraiseDetailsClickListener(this,praise));
        }else{
        	final Comment comment = dataItem.getComment();
        	// Comment rows show the action icon that praise rows make invisible.
        	holder.actionIcon.setVisibility(View.VISIBLE);
        	holder.picture.setVisibility(View.VISIBLE);
        	if(StringUtil.isEmpty(comment.getTypeImageUrl())){
        		holder.picture.setVisibility(View.GONE); 
        	}else if(StringUtil.isUrl(comment.getTypeImageUrl())){
        		imageLoader.displayImage(comment.getTypeImageUrl(), holder.picture,options);
        	}else{
        		imageLoader.displayImage("file://"+comment.getTypeImageUrl(), holder.picture,options);
        	}
        	// Flag 1 loads the avatar with merchantOptions, any other flag with useroptions.
        	if(comment.getFlag()==1){
        		if(StringUtil.isUrl(comment.getHeadImage())){
            		imageLoader.displayImage(comment.getHeadImage(), holder.avatar, merchantOptions);
            	}else{
            		imageLoader.displayImage("file://"+comment.getHeadImage(), holder.avatar, merchantOptions);
            	}
        	}else{
        		if(StringUtil.isUrl(comment.getHeadImage())){
            		imageLoader.displayImage(comment.getHeadImage(), holder.avatar, useroptions);
            	}else{
            		imageLoader.displayImage("file://"+comment.getHeadImage(), holder.avatar, useroptions);
            	}
        	}
        	// The overlay needs both flag 1 and userType 1; a userType of 1 with another flag
        	// leaves it hidden.
        	if(comment.getFlag()==1&&comment.getUserType() == 1){
        		holder.overlayIcon.setVisibility(View.VISIBLE);
        	}else{
        		holder.overlayIcon.setVisibility(View.GONE);
        	}
        	
        	holder.nameText.setText(comment.getName()+"");
        	holder.timeText.setText(DateUtils.formatFriendlyTimeFromString(comment.getUpdateTime())+"");
        	holder.badgeText.setText(comment.getAddress()+"");
        	
        	// Without reply content, the comment's own text goes into contentText and every reply
        	// part is hidden.
        	if(StringUtil.isEmpty(comment.getReplyContent())){
        		holder.replyLayout.setVisibility(View.VISIBLE);
            	holder.replyCountText.setVisibility(View.GONE);
        		holder.replyText.setVisibility(View.GONE);
            	holder.actionLayout.setVisibility(View.GONE);
            	holder.moreLayout.setBackgroundResource(R.color.white);
            	holder.itemLayout.setBackgroundResource(R.color.activity_bg);
            	RichTextUtil.setRichText(context, comment.getContent(), holder.contentText,dmWidth/23);
        	}else{
        		// With a reply, the backgrounds swap and replyText shows the stored nickname plus
        		// a colon, e.g. "Amy:", or just ":" when no nickname is stored.
        		holder.moreLayout.setBackgroundResource(R.color.activity_bg);
        		holder.itemLayout.setBackgroundResource(R.color.white);
        		holder.replyLayout.setVisibility(View.VISIBLE);
            	holder.actionLayout.setVisibility(View.VISIBLE);
        		holder.replyCountText.setVisibility(View.VISIBLE);
        		holder.replyText.setVisibility(View.VISIBLE);
        		holder.replyText.setText(preferences.getString("user_nickname","")+":");
            	// contentText now holds the reply, and the original comment moves to actionText
            	// when it is not empty.
            	RichTextUtil.setRichText(context, comment.getReplyContent(), holder.contentText,dmWidth/23);
        		if(StringUtil.isEmpty(comment.getContent())){
        			holder.actionLayout.setVisibility(View.GONE);
        		}else{
        			holder.actionLayout.setVisibility(View.VISIBLE);
        			holder.actionText.setText(getCommentStr(comment));
        			holder.actionText.setOnTouchListener(new NoticeCommentTouchListener(this));
    		        //必须调用，否则SpannableString失去点击效果
        			holder.actionText.setMovementMethod(LinkMovementMethod.getInstance());
        		}
        	}
        	
        	holder.praiseCountText.setText(comment.getTypeName()+"");
        	
        	if(StringUtil.isEmpty(comment.getTypeContent())){
        		holder.commentCountText.setText("");
        	}else{
        		RichTextUtil.setRichText(context, comment.getTypeContent(), holder.commentCountText,dmWidth/23);
        	}
			
			// Each of the four listeners receives this adapter and the comment bound to this row.
			holder.actionIcon.setOnClickListener(new NoticeCommentHandlerClickListener(this,comment));
        	holder.avatar.setOnClickListener(new NoticeCommentItemClickListener(this,comment));
        	holder.replyText.setOnClickListener(new NoticeCommentTextClickListener(this,comment));
        	convertView.setOnClickListener(new NoticeCommentTargetClickListener(this,comment));
        }
        
        return convertView;
    }
    
    
    /**
     * When the comment has a name, the result is the plain content. Otherwise it is prefixed with
     * the stored nickname and a colon, and the two parts get separate spans: for nickname "Amy"
     * and content "hi", curStr is "Amy:hi", NoticeCommentSpan covers 0–4 and NoticeCommentLinkSpan
     * covers 4–6. RichTextUtil then processes the content into the spannable at size dmWidth/23.
     */
    private SpannableString getCommentStr(Comment comment) {
    	SpannableString sp ;
    	if(!StringUtil.isEmptyObject(comment.getName())){
    		sp = new SpannableString(comment.getContent());
    	}else{
    		String preStr = preferences.getString("user_nickname","")+":";
            int preLength = preStr.length();
            String curStr = preStr+comment.getContent();
            sp = new SpannableString(curStr);
	        sp.setSpan(new NoticeCommentSpan(this,comment), 0, preLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
	        sp.setSpan(new NoticeCommentLinkSpan(this,comment), preLength, curStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}
    	RichTextUtil.setRichText(sp,context, comment.getContent(), dmWidth/23);
		return sp;
	}
    
    /**
     * The replied-to user wins when replyUserInfoId is nonzero, e.g. reply id 0 and user id 57
     * give 57. For the logged-in user's own id, flag 1 opens MerchantInfoActivity and flag 0 opens
     * UserInfoActivity. Other ids navigate through ScreenManager only when USER_TYPE is 0. Any
     * other flag opens nothing.
     */
    void toUserInfo(Comment comment){
    	int friendId = comment.getReplyUserInfoId()==0?comment.getUserInfoId():comment.getReplyUserInfoId();
		Intent intent;
		//判断是不是自己
		if(LoginSuccessInfo.getInstance(context).getUserInfoId()==friendId){
			if(comment.getFlag()==1){
				intent = new Intent(context,MerchantInfoActivity.class);
	            context.startActivity(intent);
			}else if(comment.getFlag()==0){
				intent = new Intent(context,UserInfoActivity.class);
	            context.startActivity(intent);
			}
		}else{
			if(WkApplication.USER_TYPE == 0){
				if(comment.getFlag()==1){
					ScreenManager.getInstance().startMerchantActivity(context,0,friendId,0);
				}else if(comment.getFlag()==0){
					ScreenManager.getInstance().startNewFriendInfoActivity(context,friendId, 0,"",0);
				}
			}
		}
    }
    
    /**
     * For the logged-in user, userType 1 or 2 opens MerchantInfoActivity and 0 opens
     * UserInfoActivity. Others go through ScreenManager only when USER_TYPE is 0. Any other
     * userType opens nothing.
     */
    void toUserInfo(Praise praise){
		if(LoginSuccessInfo.getInstance(context).getUserInfoId() == praise.getUserInfoId()){
    		if(praise.getUserType() == 1||praise.getUserType() == 2){
    			Intent intent = new Intent(context,MerchantInfoActivity.class);
    			context.startActivity(intent);
    		}else if(praise.getUserType() == 0){
    			Intent intent = new Intent(context,UserInfoActivity.class);
    			context.startActivity(intent);
    		}
    	}else{
    		if(WkApplication.USER_TYPE == 0){
    			if(praise.getUserType() == 1||praise.getUserType() == 2){
    				ScreenManager.getInstance().startMerchantActivity(context,0,praise.getUserInfoId(),0);
    			}else if(praise.getUserType() == 0){
    				ScreenManager.getInstance().startNewFriendInfoActivity(context, praise.getUserInfoId(),0,"",0);
    			}
    		}
    	}
    }
}
