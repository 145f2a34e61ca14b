/*
 * Renders topic comments, each with an avatar, name, time, a second text line, content, an
 * optional image grid and an optional nested reply list built by TopicReplyAdapter. toUserInfo
 * opens either the viewer's own profile screen or another user's or merchant's page, depending on
 * who wrote the comment. Content passes through getCommentStr, which uses getAppendString to
 * replace the tail of each detected web link with a fixed four-character label. The text length
 * stays the same, so the link offsets from StringUtil.parseLinks remain valid for the spans placed
 * afterwards.
 */
package com.talridex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.talridex.entity.DiscussComment;
import com.talridex.entity.HttpData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public class TopicCommentListAdapter extends BaseAdapter {
	Context context;
	List<DiscussComment> commentDatas;
	private LayoutInflater inflater;
	Handler handler;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions useroptions;
	private int with;
	/**
	 * The 320 default is replaced by the real screen width in the constructor, and comment rich
	 * text is later sized at a 20th of that width.
	 */
	private int dmWidth = 320;
	private List<Drawable> drawables;

	@SuppressWarnings("deprecation")
	public TopicCommentListAdapter(Context context,
			List<DiscussComment> items, Handler handler) {
		this.context = context;
		this.commentDatas = items;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		imageLoader = ImageLoader.getInstance();
		options = ImageOptionsUtil.createRoundOptions(false, true);
		useroptions = ImageOptionsUtil.createOptions(10, R.drawable.deault_user_header,
				ImageScaleType.EXACTLY_STRETCHED, true, true);
		
		with = CommonUtils.getScreenSize(context)[0] - CommonUtils.dpToPx(context, 78);
		with = with/4;
		
		drawables = new ArrayList<Drawable>();
		drawables.add(context.getResources().getDrawable(R.drawable.wk_emotion_stamp_01));
		drawables.add(context.getResources().getDrawable(R.drawable.wk_emotion_image_01));
		
		dmWidth = CommonUtils.getScreenSize(context)[0];
	}

	@Override
	public int getCount() {
		return commentDatas == null ? 0 : commentDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return commentDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends a page to the existing list; the list from the constructor must be non-null for
	 * this, and null input is ignored.
	 */
	public void addView(List<DiscussComment> list) {
		if (list != null)
			commentDatas.addAll(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DiscussComment comment = commentDatas.get(position);
		TopicCommentViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.topic_comment_list_item, null);
			holder = new TopicCommentViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (TopicCommentViewHolder) convertView.getTag();
		}
		
		imageLoader.displayImage(comment.getHeadImage(), holder.avatarImage, useroptions);
		holder.avatarImage.setOnClickListener(new TopicCommentAvatarClickListener(this, position));
		
		// genderImage appears only when both type and userType are 1.
		if(comment.getType() == 1 && comment.getUserType() == 1){
			holder.genderImage.setVisibility(View.VISIBLE);
		}else{
			holder.genderImage.setVisibility(View.GONE);
		}
		holder.nameText.setText(comment.getName() + "");
		holder.nameText.setOnClickListener(new CommentNameClickListener(this, position));
		holder.timeText.setText(comment.getCreateTime());
		holder.praiseText.setText(comment.getAddress() + "");
		
		holder.badgeImage.setOnClickListener(new TopicCommentReplyClickListener(this, position));
		
		holder.contentText.setText(getCommentStr(comment.getContent()));
		holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
		holder.imageGrid.setSelector(android.R.color.transparent);
		if(comment.getImageUrl() != null && comment.getImageUrl().size() > 0){
			// Each image cell here is a fixed 76dp wide.
			holder.imageGrid.setAdapter(new GridViewAdapter(context, comment.getImageUrl(), imageLoader, CommonUtils.dpToPx(context, 76), options));
			holder.imageGrid.setVisibility(View.VISIBLE);
		}else holder.imageGrid.setVisibility(View.GONE);
		
		// A fresh TopicReplyAdapter receives the replies, the handler and this comment's position.
		// The divider is shown and hidden together with the reply list.
		if(comment.getReplyList() != null && comment.getReplyList().size() != 0){
			holder.replyList.setAdapter(new TopicReplyAdapter(context, comment.getReplyList(), handler, position));
			holder.replyList.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		}else{
			holder.replyList.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * When the comment's author is the logged-in user, type 1 opens the merchant-info screen and
	 * type 0 opens the user-info screen, with no extras. Otherwise the same type split goes
	 * through ScreenManager with the author's id. Any other type does nothing.
	 */
	final void toUserInfo(int position) {
		if(LoginSuccessInfo.getInstance(context).getUserInfoId() == commentDatas.get(position).getUserInfoId()){
			if(commentDatas.get(position).getType() == 1){
				Intent intent = new Intent(context, MerchantInfoActivity.class);
				context.startActivity(intent);
			}else if(commentDatas.get(position).getType() == 0){
				Intent intent = new Intent(context, UserInfoActivity.class);
				context.startActivity(intent);
			}
		}else{
			if(commentDatas.get(position).getType() == 1){
				ScreenManager.getInstance().startMerchantActivity(context,
						0, 
						commentDatas.get(position).getUserInfoId(), 0);
			}else if(commentDatas.get(position).getType() == 0){
				ScreenManager.getInstance().startNewFriendInfoActivity(context,
						commentDatas.get(position).getUserInfoId(), 0,
						"" , 0);
			}
		}
	}
	
	/**
	 * The spans below rely on getAppendString keeping every link at its original offset and
	 * length.
	 */
	private SpannableString getCommentStr(String content) {
		List<HttpData> links = StringUtil.parseLinks(content);
		String resultStr = getAppendString(links, content);
		SpannableString commentString = new SpannableString(resultStr);

		if (links.size() > 0) {
			for (int i = 0; i < links.size(); i++) {
				Drawable d = context.getResources().getDrawable(R.drawable.wk_emotion_link);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				ImageSpan span = new ImageSpan(d, "网页链接",
						ImageSpan.ALIGN_BASELINE);
				// The icon covers the link's first (length minus 4) characters. Its last four
				// positions, which now hold the label, are left as plain text.
				commentString.setSpan(span, links.get(i).getStart(), (links
						.get(i).getStart() + links.get(i).getContent().length() - 4), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				TopicCommentLinkSpan linkSpan = new TopicCommentLinkSpan(this,
						links.get(i).getContent());
				// The click span covers the whole original link range, icon plus label, and
				// carries the full link text.
				commentString.setSpan(linkSpan, links.get(i).getStart(), (links.get(i).getStart()+links.get(i).getContent().length()),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		// At a 1080-pixel screen width this size is 1080 / 20 = 54 pixels.
		RichTextUtil.setRichText(commentString, context, resultStr, dmWidth / 20);
		return commentString;
	}
	
	private String getAppendString(List<HttpData> links, String str) {
		if(links.size() > 0){
			StringBuffer buffer = new StringBuffer();
			int lastIndex = 0;
			for(int i=0; i < links.size(); i++){
				String text = str.substring(lastIndex, (links.get(i).getStart() + links.get(i).getContent().length() - 4));
				text = text + "网页链接";
				lastIndex = links.get(i).getStart() + links.get(i).getContent().length();
				buffer.append(text);
				// Text after the last link is copied once, after that link's label.
				if(i==(links.size()-1) && lastIndex < str.length()){
					buffer.append(str.substring(lastIndex, str.length()));
				}
			}
			// When the last link ends the content, a space is appended, making the result one
			// character longer than the input. With no links, the input is returned unchanged.
			int tempLink = links.get((links.size()-1)).getStart() + links.get((links.size()-1)).getContent().length();
			if(tempLink == str.length())
				buffer.append(" ");
			return buffer.toString();
		}else return str;
	}

}
