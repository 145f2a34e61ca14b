/*
 * Binds a list of friend-feed posts to list rows. Each row shows the author name, an optional
 * share label, the post text with link spans, a praise count with the praisers' names, up to five
 * comments through a nested FriendsterCommentAdapter, and two images loaded by Universal Image
 * Loader. The author name comes from ImDataCache first and falls back to the post's own nickname.
 * Listeners and spans are built with this adapter and the row position. gotoExperDetail and
 * toUserInfo are package-visible and look the row up again in the same list by that position, so
 * positions stay meaningful only while the list keeps its order.
 */
package com.talridex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.data.ImDataCache;
import com.talridex.entity.HttpData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkFriendsDynamicData;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkPraise;
import com.talridex.ui.personal.ExperienceDetailsActivity;
import com.talridex.ui.personal.TopicDetailsActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;

import java.util.List;

public class FriendsterAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Kept by reference, not copied, so addViews appends to the caller's own list object.
	 */
	private List<WkFriendsDynamicData> list;
	private ImageLoader imageLoader;
	/**
	 * Used for the post's type image, with default_avatar as the placeholder and the image
	 * stretched to the view's exact size.
	 */
	private DisplayImageOptions options;
	private DisplayImageOptions useroptions;
	Handler handler;
	Context context;
	/**
	 * These two are static, so each new adapter overwrites them for every instance. pandWith holds
	 * 8 passed through CommentUtils.pxToDp.
	 */
	static int pandWith;
	/**
	 * Width of the screen (first element of getScreenSize). getCommentStr passes dmWidth/23 to
	 * RichTextUtil.formatSpannable; for example, 1080 gives 46.
	 */
	static int dmWidth;
	public FriendsterAdapter(Context context,
			List<WkFriendsDynamicData> list, Handler handler) {
		this.context=context;
		this.list = list;
		this.handler=handler;
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);
		dmWidth=CommonUtils.getScreenSize(context)[0];
		pandWith=CommonUtils.pxToDp(context, 8.0F);
		useroptions=ImageOptionsUtil.getUserOptions(true, true, 6);
		options=ImageOptionsUtil.getOptions(0, R.drawable.default_avatar, ImageScaleType.EXACTLY_STRETCHED, true, true);
	}
	@Override
	public int getCount() {
		// A null list is reported as zero rows instead of failing.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	/**
	 * Null input is ignored. Nothing here notifies the view, so the caller must call
	 * notifyDataSetChanged for appended rows to appear.
	 */
	public void addViews(List<WkFriendsDynamicData> views)
	{
		if (views!=null) {
			this.list.addAll(views);
		}
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		final WkFriendsDynamicData wkData=list.get(position);
		FriendsterViewHolder holder;
		// Rows are recycled through the view holder, so every state below is set in both branches;
		// otherwise a recycled view would keep the previous post's visibility and text.
		if (view == null) {
			view = inflater.inflate(R.layout.friendsterlist_item, null);
			holder = new FriendsterViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (FriendsterViewHolder) view.getTag();
		}
		String nickName=getNickName(wkData.getUserInfoId());
		if (StringUtil.isEmpty(nickName)) {
			nickName=wkData.getNickname();
		}
		holder.nameView.setText(nickName+"");// 用户名字
		
		
		// Status 1 hides the share label. Any other status shows the fixed prefix followed by the
		// label that getContenType maps from the post type.
		if (wkData.getStatus()==1) {//动态
			holder.timeView.setVisibility(View.GONE);
		}else {
			holder.timeView.setVisibility(View.VISIBLE);
			String tag = getContenType(wkData.getType());
			holder.timeView.setText("分享了一条"+tag);
		}
		
		// With no content the title is shown as plain text. Otherwise the spanned text is used,
		// and LinkMovementMethod lets its clickable spans receive taps.
		if (StringUtil.isNullOrEmpty(wkData.getContent())) {
			holder.contentView.setText(wkData.getTitle()+"");
		}else {
			holder.contentView.setText(getCommentStr(wkData,position));
			holder.contentView.setOnTouchListener(new FriendsterTouchListener(this));
			holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		
		
		
		// The selected praise icon means the logged-in user appears in this post's praise list.
		// Bounds must be set explicitly because setCompoundDrawables draws nothing without them.
		if (isPraise(position)) {
			Drawable drawable=context.getResources().getDrawable(R.drawable.praise_icon_selected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.shareView.setCompoundDrawables(drawable, null, null, null);
		}else {
			Drawable drawable=context.getResources().getDrawable(R.drawable.praise_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.shareView.setCompoundDrawables(drawable, null, null, null);
		}
		// A non-null praise list shows its size as the praise count. The name line appears only
		// when the list is non-empty. A null list hides the name line and gives the comment area
		// the list background instead of the plain colour.
		if(wkData.getPraiseList()!=null)
		{
			holder.shareView.setText(wkData.getPraiseList().size()+"");
			holder.countView.setBackgroundResource(R.drawable.commentlist_bg);
			holder.commentList.setBackgroundColor(context.getResources().getColor(R.color.b));
			if (wkData.getPraiseList().size()>0)
			{
				holder.countView.setVisibility(View.VISIBLE);
				holder.countView.setText(getPraiseStr(wkData.getPraiseList()));
				holder.countView.setMovementMethod(LinkMovementMethod.getInstance());
			}else {
				holder.countView.setVisibility(View.GONE);
			}
		}else {
			holder.countView.setVisibility(View.GONE);
			holder.commentList.setBackgroundResource(R.drawable.commentlist_bg);
		}
		holder.dateView.setText(DateUtils.formatMessageTime(wkData.getCreateTime())+"");
		// At most five comments are handed to the nested adapter, as a subList view over the first
		// five, while likeView shows the full count. For example, 8 comments give 5 rows and the
		// label "8".
		if (wkData.getCommentList()!=null&&wkData.getCommentList().size()>0) {
			if (wkData.getCommentList().size()>=5) {
				FriendsterCommentAdapter commentuser=new FriendsterCommentAdapter(context, wkData.getCommentList().subList(0, 5), handler, position);
				holder.commentList.setAdapter(commentuser);
			}else {
				FriendsterCommentAdapter commentuser=new FriendsterCommentAdapter(context, wkData.getCommentList(), handler, position);
				holder.commentList.setAdapter(commentuser);
			}
			holder.likeView.setText(wkData.getCommentList().size()+"");
			holder.commentList.setVisibility(View.VISIBLE);
		}else {
			holder.likeView.setText("0");
			holder.commentList.setVisibility(View.GONE);
		}
		// The view behind the delete listener is shown only when the post belongs to the logged-in
		// user.
		if (wkData.getUserInfoId()==LoginSuccessInfo.getInstance(context).getUserInfoId()) {
			holder.replyView.setVisibility(View.VISIBLE);
		}else {
			holder.replyView.setVisibility(View.GONE);
		}
		// The divider appears only when there are both at least one comment and at least one
		// praise.
		if (wkData.getCommentList()!=null&&wkData.getCommentList().size()>0&&wkData.getPraiseList()!=null&&wkData.getPraiseList().size()!=0) {
			holder.divider.setVisibility(View.VISIBLE);
		}else {
			holder.divider.setVisibility(View.GONE);
		}
		imageLoader.displayImage(wkData.getTypeImageUrl(), holder.praiseIcon, options);
		imageLoader.displayImage(wkData.getHeadUrl(), holder.avatarView, useroptions);//用户头像
		// Listeners are recreated on each bind so that a recycled view carries the current row's
		// position, not the one it was first built for.
		holder.likeView.setOnClickListener(new FriendsterPositionClickListener(this, position));//评论
		holder.shareView.setOnClickListener(new FriendsterObjClickListener(this, position));//赞
		holder.replyView.setOnClickListener(new FriendsterDeleteClickListener(this,position));//删除
		holder.avatarView.setOnClickListener(new FriendsterUserClickListener(this, position));//用户头像(好友资料)
		holder.nameView.setOnClickListener(new FriendsterAvatarClickListener(this,position));//用户名字
		holder.rowLayout.setOnClickListener(new FriendsterExpClickListener(this, position));
		
		return view;
	}
	/**
	 * 进入体验详情
	 * @param position
	 */
	final void gotoExperDetail(int position)
	{
		// Types 3 and 6 open TopicDetailsActivity with topicId, type and the publisher. Every
		// other type opens ExperienceDetailsActivity with flag 1 and experienceId. Both receive
		// detailsUrl.
		int type=list.get(position).getType();
		if (type==6||type==3) {
			Intent intent=new Intent(context,TopicDetailsActivity.class);
			intent.putExtra("topicId", list.get(position).getTypeId());
			intent.putExtra("detailsUrl", list.get(position).getTypeUrl());
			intent.putExtra("type", type);
			intent.putExtra("publisherUserInfoId", list.get(position).getTypeUserInfoId());
			context.startActivity(intent);
		}else {
			Intent intent =new Intent(context,ExperienceDetailsActivity.class);
			intent.putExtra("flag", 1);
			intent.putExtra("experienceId", list.get(position).getTypeId());
			intent.putExtra("publisherUserInfoId", list.get(position).getTypeUserInfoId());
			intent.putExtra("detailsUrl", list.get(position).getTypeUrl());
			context.startActivity(intent);
		}
	}
	/**
	 * 获取动态内容
	 * @param share
	 * @param position
	 * @return
	 */
	private SpannableString getCommentStr(WkFriendsDynamicData share,int position)
	{
		// Links are found in the raw content and replaced, then spans are laid over the replaced
		// text. Each link range [start, start+content length) gets a link span. Text between links
		// gets a FriendsterExpSpan, with curr marking the end of the last covered range. For
		// example, one link at 5 of length 10 in 30 characters gives an Exp span over 0–5, a link
		// over 5–15 and an Exp span over 15–30.
		String comment=share.getContent();	
		List<HttpData> datas=StringUtil.parseLinks(comment);
		comment=StringUtil.replaceLinks(datas, comment);
		SpannableString praisess = new SpannableString(comment);
		if (datas.size()>0) {
			int curr=0;
			for (int i = 0; i < datas.size(); i++) {
				Drawable drawable=context.getResources().getDrawable(R.drawable.bar);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				ImageSpan image = new ImageSpan(drawable,"网页链接",ImageSpan.ALIGN_BASELINE);
				// Draws the bar drawable over the leading part of each link range, with "网页链接" as
				// the span's source text.
				praisess.setSpan(image, datas.get(i).getStart(), datas.get(i).getStart()+datas.get(i).getContent().length()-4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				if (curr<datas.get(i).getStart()) {
					FriendsterExpSpan span1 = new FriendsterExpSpan(this, position);
					praisess.setSpan(span1, curr, datas.get(i).getStart(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					curr=datas.get(i).getStart();
					int end=curr+datas.get(i).getContent().length();
				}
				FriendsterLinkSpan span1 = new FriendsterLinkSpan(this, datas.get(i).getContent());
				praisess.setSpan(span1, datas.get(i).getStart(), datas.get(i).getStart()+datas.get(i).getContent().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				curr=datas.get(i).getStart()+datas.get(i).getContent().length();
			}
			if (curr<comment.length()) {
				FriendsterExpSpan span1 = new FriendsterExpSpan(this, position);
				praisess.setSpan(span1, curr, comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}else {
			// Without links the whole text is a single FriendsterExpSpan.
			FriendsterExpSpan span1 = new FriendsterExpSpan(this, position);
			praisess.setSpan(span1, 0, comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Formatting runs last, over the text whose spans are already placed, with the screen
		// width divided by 23.
		RichTextUtil.formatSpannable(praisess, context, comment, dmWidth/23);
		return praisess;
	}
	/**
	 * 进入好友资料
	 * @param position
	 */
	final void toUserInfo(int position)
	{
		// The current user goes to their own profile screen. Anyone else is opened through
		// ScreenManager.
		if (LoginSuccessInfo.getInstance(context).getUserInfoId()==list.get(position).getUserInfoId()) {
			// The own-profile screen is started without extras; it is expected to read the current
			// user itself.
			Intent intent=new Intent(context,UserInfoActivity.class);
			context.startActivity(intent);
		}else {
			ScreenManager.getInstance().startNewFriendInfoActivity(context,list.get(position).getUserInfoId(),0,"",0);
		}
	}
	/**
	 * Type 1 through 6 map to fixed labels, with 3 and 6 sharing the same one. Any other value
	 * falls to the default label.
	 */
	private String getContenType(int type)
	{
		String s="";
		switch (type) {
		case 1:
			s="体验";
			break;
		case 2:
			s="提问";
			break;
		case 3:
			s="话题";
			break;
		case 4:
			s="店铺";
			break;
		case 5:
			s="产品";
			break;
		case 6:
			s="话题";
			break;
		default:
			s="其他";
			break;
		}
		return s;
	}
	/**
	 * 获取赞
	 * @param praises
	 * @return
	 */
	private SpannableString getPraiseStr(List<WkPraise> praises)
	{
		// Each name is prefixed with "、", so the string starts with a separator at index 0, which
		// the icon span over 0..1 replaces. Cached names overwrite each praise's nickname in
		// place, which changes the entries in the post's own list. Callers pass only non-empty
		// lists; with an empty list the string is empty and the 0..1 span would be out of range.
		String comment="";
		int len=praises.size();
		for (int i = 0; i < len; i++) {
			String nickName=getNickName(praises.get(i).getUserInfoId());
			if (!StringUtil.isEmpty(nickName)) {
				praises.get(i).setNickname(nickName);
			}
			comment+="、"+praises.get(i).getNickname();
		}
		SpannableString praisess = new SpannableString(comment);
		Drawable drawable=context.getResources().getDrawable(R.drawable.praise_icon_selected);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		ImageSpan image = new ImageSpan(drawable);
		praisess.setSpan(image, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		int start=0;
		int end=0;
		// Each name starts one character past the previous end, skipping its separator. For
		// example, "、Al、Bo" spans Al over 1–3 and Bo over 4–6.
		for (int i = 0; i < len; i++) {
			if (i==0) {
				start=1;
				end=start+praises.get(i).getNickname().length();
			}else {
				start=start+1;
				end=start+praises.get(i).getNickname().length();
			}
			FriendsterPraiseSpan span1 = new FriendsterPraiseSpan(this, praises.get(i));
			praisess.setSpan(span1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start=end;
		}
		return praisess;
	}
	/**
	 * 判断当前用户是否点赞
	 * @param position
	 * @return
	 */
	private boolean isPraise(int position)
	{
		// This is a linear scan that stops at the first match. A null praise list counts as not
		// praised.
		boolean isPraise=false;
		List<WkPraise> praises=list.get(position).getPraiseList();
		int supportSize=praises==null?0:praises.size();
		for (int j = 0; j < supportSize; j++) {
			if (praises.get(j).getUserInfoId()==LoginSuccessInfo.getInstance(context).getUserInfoId()) {
				isPraise=true;
				break;
			}
		}
		return isPraise;
	}
	/**
	 * A null or empty result makes callers fall back to the nickname carried by the data itself.
	 */
	private String getNickName(int userInfoId)
	{
		return ImDataCache.getUserNameByInfoId(userInfoId);
		
	}
	
}
