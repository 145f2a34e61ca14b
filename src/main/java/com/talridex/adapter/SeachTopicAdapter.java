/*
 * Binds SearchDiscussList topic entries to topic_item rows, reusing a TopicViewHolder per row and
 * resetting every view and listener on each bind. An entry's type decides the avatar placeholder,
 * the check mark and which profile screen toUserInfo opens: type 1 takes the merchant path and
 * type 0 the user path. Title text is rewritten by getAppendString so that the last four
 * characters of each link become a four-character label. getCommentStr then sets title spans over
 * detail matches, icon and link spans over links, and details spans over the remaining stretches.
 * setDetialSpan keeps those fill spans out of the detail-match ranges. datas is the caller's list,
 * grown in place by addView.
 */
package com.talridex.adapter;

import android.app.Dialog;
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.entity.HttpData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.SearchDiscussList;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.CustomDialogBuilder;

import java.util.List;

public class SeachTopicAdapter extends BaseAdapter {
	/**
	 * Stored by reference in the constructor, not copied; addView appends into it and getView
	 * reads it by position.
	 */
	List<SearchDiscussList> datas;
	Context context;
	Handler handler;
	/**
	 * Screen width from element 0 of getScreenSize, set in the constructor. getCommentStr passes
	 * dmWidth/23 to RichTextUtil, for example 1080/23 = 46.
	 */
	int dmWidth = 320;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private DisplayImageOptions useroptions;
	/**
	 * Used for the head image when the entry's type is 1, with the topic_icon_shang placeholder
	 * and EXACTLY scaling; other types use useroptions.
	 */
	private DisplayImageOptions merchantOptions;
	/**
	 * 30dp in pixels (90 px at density 3), passed to each praise grid adapter together with a 0
	 * argument.
	 */
	private int praiseAvatarSize;

	public SeachTopicAdapter(Context context, List<SearchDiscussList> datas,
			ImageLoader loader, Handler handler) {
		super();
		this.context = context;
		this.datas = datas;
		this.imageLoader = loader;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		options = ImageOptionsUtil.createDefaultOptions(false, true);
		useroptions = ImageOptionsUtil.createAvatarOptions(100,
				R.drawable.icon_wo, ImageScaleType.EXACTLY_STRETCHED, true,
				true);
		merchantOptions = ImageOptionsUtil.createAvatarOptions(100,
				R.drawable.topic_icon_shang,ImageScaleType.EXACTLY,true,true); 
		dmWidth = CommonUtils.getScreenSize(context)[0];
		praiseAvatarSize = CommonUtils.dpToPx(context,30);
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	/**
	 * Null is ignored. No notifyDataSetChanged is called here, so the caller has to call it for
	 * the list to redraw.
	 */
	public void addView(List<SearchDiscussList> listdata) {
		if (listdata != null) {
			datas.addAll(listdata);
		}
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates topic_item only when no recycled view is given and stores its TopicViewHolder in
	 * the tag. Every view below is set on both branches and every listener replaced, because a
	 * recycled row keeps the previous entry's state and position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SearchDiscussList data = datas.get(position);

		TopicViewHolder topicViewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.topic_item, null);
			topicViewHolder = new TopicViewHolder(this, convertView);
			convertView.setTag(topicViewHolder);
		} else {
			topicViewHolder = (TopicViewHolder) convertView.getTag();
		}

		// Title spans come from getCommentStr; LinkMovementMethod is what lets taps reach its
		// clickable spans.
		SpannableString commentStr = getCommentStr(data);
		
		topicViewHolder.titleView.setText(commentStr);
		
		topicViewHolder.titleView.setOnTouchListener(new TopicItemTouchListener(this));
		topicViewHolder.titleView.setMovementMethod(LinkMovementMethod.getInstance());

		topicViewHolder.nameView.setText(data.getName() + "");
		topicViewHolder.timeView.setText(DateUtils.formatFriendlyTimeFromString(data.getUpdateTime()));
		// An empty address clears the text, so a recycled row does not keep the previous entry's
		// address.
		if (StringUtil.isEmpty(data.getAddress())) {
			topicViewHolder.countView.setText("");
		} else {
			topicViewHolder.countView.setText(data.getAddress());
		}
		topicViewHolder.iconView.setOnClickListener(new SearchTopicReportClickListener(this, position));
		topicViewHolder.collectImage.setOnClickListener(new SearchTopicCollectClickListener(this, position));
		topicViewHolder.shareImage.setOnClickListener(new SearchTopicShareClickListener(this, position));
		topicViewHolder.contentView.setOnClickListener(new TopicMessageClickListener(this, position));
		// A count of 0 shows only 评论; a count of 3 shows 评论 (3).
		String countLabel = "评论 (" + data.getCommentCount() + ")";
		if(data.getCommentCount()==0){
			countLabel ="评论";
		}
		topicViewHolder.contentView.setText(countLabel);
		// isCollect 0 shows the uncollected icon; any other value shows the active icon and
		// background.
		if (data.getIsCollect() == 0) {
			topicViewHolder.collectImage.setImageResource(R.drawable.uncollect);
			topicViewHolder.collectImage
					.setBackgroundResource(R.drawable.common_btn_light_selector);
		} else {
			topicViewHolder.collectImage
					.setImageResource(R.drawable.collect_active);
			topicViewHolder.collectImage
					.setBackgroundResource(R.drawable.common_btn_light_selector_active);
		}
		// The praise listener also receives the praise icon view itself. isPraise follows the same
		// 0 versus non-zero rule.
		topicViewHolder.praiseImage.setOnClickListener(new SearchTopicPraiseClickListener(this, position,topicViewHolder.praiseImage));
		if (data.getIsPraise() == 0) {
			topicViewHolder.praiseImage
					.setImageResource(R.drawable.praise_unpress);
			topicViewHolder.praiseImage
					.setBackgroundResource(R.drawable.common_btn_light_selector);

		} else {
			topicViewHolder.praiseImage
					.setImageResource(R.drawable.praise_pressed);
			topicViewHolder.praiseImage
					.setBackgroundResource(R.drawable.common_btn_light_selector_active);
		}
		// A video cover wins over images: with a cover URL the image grid stays hidden. Without
		// one, a non-empty image list fills headerLayout; with neither, both areas are hidden.
		if (!StringUtil.isEmpty(data.getVideoImageUrl())) {

			topicViewHolder.coverLayout.setVisibility(View.VISIBLE);
			topicViewHolder.headerLayout.setVisibility(View.GONE);

			imageLoader.displayImage(data.getVideoImageUrl(),
					topicViewHolder.coverView, options);

		} else {

			if (data.getImageUrl() != null && data.getImageUrl().size() > 0) {
				topicViewHolder.layoutHelper.setImages(data.getImageUrl());
				topicViewHolder.headerLayout.setVisibility(View.VISIBLE);
				topicViewHolder.coverLayout.setVisibility(View.GONE);

			} else {
				topicViewHolder.headerLayout.setVisibility(View.GONE);
				topicViewHolder.coverLayout.setVisibility(View.GONE);
			}

		}
		
		// Type 1 loads the head image with merchantOptions; any other type uses useroptions.
		if(data.getType() == 1){
			imageLoader.displayImage(data.getHeadImage(), topicViewHolder.thumbView,
					merchantOptions);
		}else {
			imageLoader.displayImage(data.getHeadImage(), topicViewHolder.thumbView,
					useroptions);
		}
		
		// The check mark shows only for type 1 with userType 1. It is set back to gone otherwise,
		// since the row may be recycled.
		if (data.getType() == 1 && data.getUserType() == 1) {
			topicViewHolder.checkView.setVisibility(View.VISIBLE);
		}else {
			topicViewHolder.checkView.setVisibility(View.GONE);
		}
		
		convertView.setOnClickListener(new TopicDetailsClickListener(this, position));
		topicViewHolder.coverView.setOnClickListener(new TopicVideoClickListener(this, position));
		topicViewHolder.thumbView.setOnClickListener(new TopicUserInfoClickListener(this, position));
		// A null or empty praise list hides the praise row and its divider. Otherwise a new grid
		// adapter is built on each bind, and the praise count is shown.
		if (data.getPraiseList() == null || data.getPraiseList().size() == 0) {
			topicViewHolder.praiseLayout.setVisibility(View.GONE);
			topicViewHolder.dividerTop.setVisibility(View.GONE);
		} else {
			topicViewHolder.gridView.setAdapter(new GridViewPriseAdapter(context,data.getPraiseList(),praiseAvatarSize,0));
			topicViewHolder.moreView.setText(data.getPraiseCount() + "");
			topicViewHolder.praiseLayout.setVisibility(View.VISIBLE);
			topicViewHolder.dividerTop.setVisibility(View.VISIBLE);
		}
		topicViewHolder.dividerBottom.setOnClickListener(new TopicPraiseClickListener(this, data));
		
		return convertView;
	}

	/**
	 * For the logged-in user's own entry, type 1 opens MerchantInfoActivity and type 0 opens
	 * UserInfoActivity. For another author, type 1 goes to the merchant screen and type 0 to the
	 * friend screen through ScreenManager, with that author's id. Any other type opens nothing in
	 * either case.
	 */
	final void  toUserInfo(int position)
	{
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == datas.get(position).getUserInfoId())//当前用户
		{
			  if (datas.get(position).getType() == 1) {
				  Intent intent = new Intent(context,MerchantInfoActivity.class);
				  context.startActivity(intent);
			} else if (datas.get(position).getType() == 0) {
				 Intent intent = new Intent(context, UserInfoActivity.class);
				 context.startActivity(intent);
			}
		} else{
			if (datas.get(position).getType() == 1) {
				ScreenManager.getInstance().startMerchantActivity(context, 0, datas.get(position).getUserInfoId(), 0);
			} else if (datas.get(position).getType() == 0) {
				ScreenManager.getInstance().startNewFriendInfoActivity(context, datas.get(position).getUserInfoId(), 0, "", 0);
			}
			
		}
	}

	private void createMenuDialog(final int position) {
		final Dialog dialog = new Dialog(context, R.style.dialogstyle_bg);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.item_dialog_menu, null);
		TextView leftText = (TextView) dialogView
				.findViewById(R.id.item_dialog_menu_text_left);
		TextView rightText = (TextView) dialogView
				.findViewById(R.id.item_dialog_menu_text_right);
		if (datas.get(position).getUserInfoId() == LoginSuccessInfo
				.getInstance(context).getUserInfoId())// 当前用户
		{
			leftText.setText("修改");
			leftText.setOnClickListener(new TopicEditClickListener(this, position, dialog));
			rightText.setOnClickListener(new TopicDeleteClickListener(
					this, position, dialog));
		} else {
			String lab = "";
			if (datas.get(position).getIsCollect() == 0)
				lab = "收藏";
			else
				lab = "取消收藏";
			leftText.setText(lab);
			leftText.setOnClickListener(new TopicDialogOkListener(this, dialog, position));
			rightText.setText("举报");
			rightText.setOnClickListener(new TopicDialogRemoveListener(this, dialog, position));
		}
		dialog.setContentView(dialogView);
		dialog.show();
	}

	/**
	 * The positive button's listener gets the adapter and the position; the negative one gets only
	 * the adapter.
	 */
	public void showDeleteDialog(final int position) {
		final CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.setTitle("提示");
		dialog.setMessage("确定要删除该话题吗？");
		dialog.setPositiveButton("确定", new TopicDialogPositionListener(this, position));// 确定
		dialog.setNegativeButton("取消", new TopicDialogDismissListener(this));// 取消
		dialog.create().show();
	}

	/**
	 * 解析链接
	 */
	private SpannableString getCommentStr(SearchDiscussList data) {

		// Link offsets index the raw content. They stay valid in appendString because
		// getAppendString keeps each link's length.
		List<HttpData> httpdataLlist = StringUtil.parseLinks(data.getContent());
		String appendString = getAppendString(httpdataLlist, data);

		SpannableString commentStr = new SpannableString(appendString);
		// Detail matches are found in the rewritten string, so their offsets index appendString.
		// Each one gets a title span carrying its own matched text, and the substring call shows
		// that getEnd is exclusive.
		List<HttpData> spanDetialList = StringUtil.parseDetailLinks(appendString);

		for (HttpData detail : spanDetialList) {
			commentStr.setSpan(
					new SearchTopicTitleSpan(this, appendString.substring(detail.getStart(), detail.getEnd())),
					detail.getStart(),detail.getEnd(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// j is the end of the previous link. k is the index of the first detail match not yet
		// passed, as returned by setDetialSpan.
		int j = 0;
		int k = 0;
		if (httpdataLlist.size() > 0) {
			for (int i = 0; i < httpdataLlist.size(); i++) {
				Drawable drawable = context.getResources().getDrawable(R.drawable.icon_link2);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				ImageSpan imgspan =  new ImageSpan(drawable,"网页链接",ImageSpan.ALIGN_BASELINE);
				// The icon covers the link's first len-4 characters, leaving the four label
				// characters visible. A link at 3 with length 12 gets the icon on 3..11 and the
				// label on 11..15.
				commentStr.setSpan(imgspan, httpdataLlist.get(i).getStart() ,httpdataLlist.get(i).getStart()+httpdataLlist.get(i).getContent().length()-4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				// The gap before this link is filled with details spans. While detail matches
				// remain, the fill goes through setDetialSpan so it skips them; once all matches
				// are passed, one span covers the gap.
				if (j < httpdataLlist.get(i).getStart()) {
					
					if(k < spanDetialList.size()){
						k = setDetialSpan(commentStr, data, spanDetialList, k,j, httpdataLlist.get(i).getStart());
					}else {
						commentStr.setSpan(new SearchTopicDetailsSpan(this, data), j,
								httpdataLlist.get(i).getStart(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					
					int start = httpdataLlist.get(i).getStart();
					int end = httpdataLlist.get(i).getStart()
							+ httpdataLlist.get(i).getContent().length();
				}
				
				// Covers the whole rewritten link, icon plus label, for example 3..15.
				commentStr.setSpan(new TopicLinkSpan(this, httpdataLlist.get(i)
						.getContent()), httpdataLlist.get(i).getStart(),
				httpdataLlist.get(i).getStart() + httpdataLlist.get(i).getContent().length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				
				j = httpdataLlist.get(i).getStart()
						+ httpdataLlist.get(i).getContent().length();
			}
		}
		// With no links and no detail matches, the whole text is one details span.
		if(spanDetialList.size() == 0 && httpdataLlist.size() ==0){
			commentStr.setSpan(new SearchTopicDetailsSpan(this, data), 0, appendString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else {
			// End of the last detail match, or 0 when there are none.
			int detailLastEnd = spanDetialList.size()>0?spanDetialList.get(spanDetialList.size()-1).getEnd():0;
			// With no links, the loop above filled nothing, so the gaps between detail matches up
			// to detailLastEnd are filled here, starting from match 0.
			if(httpdataLlist.size() == 0){
				setDetialSpan(commentStr, data, spanDetialList, 0, 0, detailLastEnd);
			}
			// Text after both the last link and the last detail match gets a details span. For
			// example, j = 15 and detailLastEnd = 20 on a 30-character string give a span over
			// 20..30.
			int finalCheckPoint = j > detailLastEnd ? j: detailLastEnd;
			if(finalCheckPoint < appendString.length()){
				commentStr.setSpan(new SearchTopicDetailsSpan(this, data), finalCheckPoint, appendString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Rich text is applied last, with the raw content and a size of dmWidth/23.
		RichTextUtil.applyRichText(commentStr,context,data.getContent(),dmWidth/23);
		return commentStr;
	}
	
	/**
	 * Fills the range k..length with details spans while leaving out the detail matches from index
	 * onward. It returns the index of the first match not wholly before k, so the caller can
	 * resume there. Matches are checked in order: a match starting after length ends the fill with
	 * one span k..length, a match ending before k is skipped, and a match inside the range splits
	 * the fill around it. When a further match also starts before length, k moves past the current
	 * match and the method calls itself again from the saved index.
	 */
	private int setDetialSpan(SpannableString commentStr,SearchDiscussList data,List<HttpData> spanDetialList,int index,int k,int length) {
		boolean isMatched = true;
		int tempIndex = index;
		// Example: with one match at 5..10, k = 0 and length = 25, the third case applies. Spans
		// 0..5 and 10..25 are set and 0 is returned.
		for(int j = index ;j<spanDetialList.size();j++){
			if(length < spanDetialList.get(j).getStart()){
				commentStr.setSpan(new SearchTopicDetailsSpan(this, data),k,length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			}else {
				// This match ends before k and is already passed, so the returned index moves past
				// it.
				if(k > spanDetialList.get(j).getEnd()){
					tempIndex = j+1;
				}else if((k < spanDetialList.get(j).getStart())&& (length <= spanDetialList.get(j).getEnd())){
					commentStr.setSpan(new SearchTopicDetailsSpan(this, data),k,spanDetialList.get(j).getStart(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				}else if((k < spanDetialList.get(j).getStart()) && (length > spanDetialList.get(j).getEnd())){
					commentStr.setSpan(new SearchTopicDetailsSpan(this, data),k,spanDetialList.get(j).getStart(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					if(((spanDetialList.size()-1) >= (j+1)) && length > spanDetialList.get(j+1).getStart()){
						isMatched = false;
						k= spanDetialList.get(j).getEnd()+1;
					}else {
						commentStr.setSpan(new SearchTopicDetailsSpan(this, data),spanDetialList.get(j).getEnd(),length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
				}else if((k >= spanDetialList.get(j).getStart()) && (length > spanDetialList.get(j).getEnd())){
					if(((spanDetialList.size()-1) >= (j+1)) && length > spanDetialList.get(j+1).getStart()){
						isMatched = false;
						k= spanDetialList.get(j).getEnd()+1;
						commentStr.setSpan(new SearchTopicDetailsSpan(this, data),spanDetialList.get(j).getEnd(),spanDetialList.get(j+1).getStart(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else {
						commentStr.setSpan(new SearchTopicDetailsSpan(this, data),spanDetialList.get(j).getEnd(),length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					}
				}
			}
		}
		// After a split that left a further match before length, the fill restarts from the first
		// match not yet passed, using the moved k.
		if (!isMatched) {
			tempIndex=setDetialSpan(commentStr, data, spanDetialList, tempIndex,k ,length);
		}
		
		return tempIndex;
	}

	/*
	 * 如果链接没有，返回自己标题内容， 如果链接不为空，进行替换
	 *
	 */
	private String getAppendString(List<HttpData> httpdataLlist,
			SearchDiscussList data) {
		// Rebuilds the content one link at a time: text from the previous link's end up to the
		// link's first len-4 characters, then the four-character label instead of the last four.
		// Each link therefore keeps its length, and the substrings line up only with links in
		// ascending, non-overlapping order.
		String appendStr = null;

		if (httpdataLlist.size() > 0) {

			StringBuffer sb = new StringBuffer();

			int tempid = 0;
			for (int i = 0; i < httpdataLlist.size(); i++) {

				String front = data.getContent().substring(tempid,
						httpdataLlist.get(i).getStart()
								+ httpdataLlist.get(i).getContent().length()-4);// 内容
				// 补充因为使用图片替换链接对的字符数长度
				front = front + "网页链接";

				tempid = httpdataLlist.get(i).getStart()
						+ httpdataLlist.get(i).getContent().length();

				sb.append(front);

				// Text after a link is copied only after the last link; earlier gaps are taken by
				// the next link's substring starting at tempid.
				if (i == (httpdataLlist.size() - 1)
						&& tempid < data.getContent().length()) {
					String front2 = data.getContent().substring(tempid,
							data.getContent().length());

					sb.append(front2);
				}
			}

			// When the last link ends the content, a space is appended, so the final details span
			// in getCommentStr has a character after the link to cover.
			int lastPosition = httpdataLlist.get(httpdataLlist.size() - 1).getStart()
					+ httpdataLlist.get(httpdataLlist.size() - 1).getContent().length();
			if (lastPosition == data.getContent().length()) {
				sb.append(" ");
			}

			appendStr = sb.toString();

		} else {
			appendStr = data.getContent();
		}

		return appendStr;
	}

}
