/*
 * Binds a list of ExperienceListData entries to experience_item rows, reusing each row's
 * ExpViewHolder. Every view is rewritten on each bind, so a recycled row shows no state from its
 * previous entry. Post text first goes through getAppendString, which replaces the last four
 * characters of each parsed link with a fixed four-character label. getCommentStr then lays image,
 * link and title spans over that rewritten string. Listener objects receive the adapter plus a
 * position or entry and call back into toUserInfo and showDeleteDialog. The datas list is the
 * caller's own list, which addView grows in place.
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
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.HttpData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.CustomDialogBuilder;

import java.util.List;

public class SeachExpAdapter extends BaseAdapter {
	/**
	 * Stored by reference in the constructor, not copied, so addView appends into the caller's
	 * list and getView reads it by position.
	 */
	List<ExperienceListData> datas;
	Context context;
	String className;
	Handler handler;
	int flag;
	/**
	 * Screen width in pixels, taken from element 0 of getScreenSize in the constructor, which
	 * replaces the 320 default before any bind. getCommentStr passes dmWidth/23 to RichTextUtil;
	 * for example 1080/23 = 46 with integer division.
	 */
	int dmWidth = 320;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private DisplayImageOptions useroptions;
	/**
	 * 30dp converted to pixels once (90 px at density 3) and handed to every praise grid adapter.
	 */
	private int praiseAvatarSize;

	public SeachExpAdapter(Context context, String className,
			List<ExperienceListData> datas, ImageLoader loader, int flag,
			Handler handler) {
		super();
		this.className = className;
		this.context = context;
		this.datas = datas;
		this.flag = flag;
		this.imageLoader = loader;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		options = ImageOptionsUtil.createDefaultOptions(false, true);
		useroptions = ImageOptionsUtil.createAvatarOptions(100,
				R.drawable.icon_wo, ImageScaleType.EXACTLY_STRETCHED, true,
				true);
		praiseAvatarSize = CommonUtils.dpToPx(context, 30);
		dmWidth = CommonUtils.getScreenSize(context)[0];
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	/**
	 * Null is ignored. This does not call notifyDataSetChanged, so the caller must call it for the
	 * list to redraw.
	 */
	public void addView(List<ExperienceListData> listdata) {
		if (listdata != null) {
			datas.addAll(listdata);
		}
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates experience_item only when no recycled view is given and caches its ExpViewHolder in
	 * the view tag; otherwise the tag is reused. Each branch below sets both the visible and the
	 * gone state and attaches new listeners, because a recycled row still holds the previous
	 * entry's state and position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		final ExperienceListData data = datas.get(position);
		ExpViewHolder expViewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.experience_item, null);
			expViewHolder = new ExpViewHolder(this, convertView);
			convertView.setTag(expViewHolder);
		} else {
			expViewHolder = (ExpViewHolder) convertView.getTag();
		}
		
		// Empty content hides the title. Otherwise the spanned text from getCommentStr is shown,
		// and LinkMovementMethod lets taps reach its clickable spans.
		if (StringUtil.isEmpty(data.getContent())) {
			expViewHolder.titleText.setVisibility(View.GONE);
		} else {
			expViewHolder.titleText.setVisibility(View.VISIBLE);
			SpannableString commentStr = getCommentStr(data);
			expViewHolder.titleText.setText(commentStr);
			expViewHolder.titleText.setOnTouchListener(new ExpItemTouchListener(this));
			expViewHolder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// Concatenating with "" turns a null name into the text "null" instead of passing null.
		expViewHolder.nameText.setText(data.getUserName() + "");
		expViewHolder.dateText.setText(DateUtils
				.formatFriendlyTimeFromString(data.getUpdateTime()));

		expViewHolder.contentText.setText(data.getAddress() + "");
		// Latitude and longitude both 0 mean there is no location: the address is greyed and its
		// listener cleared, so a recycled row's listener cannot fire. Any other pair makes the
		// address blue and clickable.
		if (data.getLatitude() == 0 && data.getLongitude() == 0)
		{
			expViewHolder.contentText.setTextColor(context.getResources()
					.getColor(R.color.common_text_color_bbbbbb));
			expViewHolder.contentText.setOnClickListener(null);
		} 
		else 
		{
			expViewHolder.contentText.setTextColor(context.getResources()
					.getColor(R.color.common_text_color_0099ff));
			expViewHolder.contentText
					.setOnClickListener(new SearchExpLocationClickListener(this, data));
		}
		expViewHolder.commentIcon
				.setOnClickListener(new SearchExpReportClickListener(this, position));
		expViewHolder.replyIcon
				.setOnClickListener(new SearchExpCollectClickListener(this, position));
		expViewHolder.likeIcon
				.setOnClickListener(new SearchExpShareClickListener(this, position));
		expViewHolder.countText
				.setOnClickListener(new SearchExpCommentClickListener(this, position));
		// A count of 0 shows only 评论; a count of 5 shows 评论 (5).
		String Label = "评论 (" + data.getCommentCount() + ")";
		if(data.getCommentCount()==0){
			Label = "评论";
		}
		expViewHolder.countText.setText(Label);

		// isCollect 0 means not collected; any other value shows the active icon and background.
		if (data.getIsCollect() == 0) {
			expViewHolder.replyIcon.setImageResource(R.drawable.uncollect);
			expViewHolder.replyIcon
					.setBackgroundResource(R.drawable.common_btn_light_selector);
		} else {
			expViewHolder.replyIcon.setImageResource(R.drawable.collect_active);
			expViewHolder.replyIcon
					.setBackgroundResource(R.drawable.common_btn_light_selector_active);
		}
		
		// Unlike the other buttons, this listener also receives the icon view itself.
		expViewHolder.shareIcon.setOnClickListener(new ExpLoadClickListener(
				this, position, expViewHolder.shareIcon));

		if (data.getIsPraise() == 0) {
			expViewHolder.shareIcon.setImageResource(R.drawable.praise_unpress);
			expViewHolder.shareIcon
					.setBackgroundResource(R.drawable.common_btn_light_selector);

		} else {
			expViewHolder.shareIcon.setImageResource(R.drawable.praise_pressed);
			expViewHolder.shareIcon
					.setBackgroundResource(R.drawable.common_btn_light_selector_active);

		}

		imageLoader.displayImage(data.getHeadImage(), expViewHolder.avatar,
				useroptions);

		// A video cover wins: when its URL is set, the image grid is hidden even if image URLs
		// exist. Without a cover, a non-empty image list fills tagLayout; with neither, both areas
		// are hidden.
		if (!StringUtil.isEmpty(data.getVideoImageUrl())) {

			expViewHolder.bottomLayout.setVisibility(View.VISIBLE);
			expViewHolder.tagLayout.setVisibility(View.GONE);

			imageLoader.displayImage(data.getVideoImageUrl(),
					expViewHolder.photo, options);

		} else {

			if (data.getImageUrl() != null && data.getImageUrl().size() > 0) {
				expViewHolder.tagHelper.setImages(data.getImageUrl());
				expViewHolder.tagLayout.setVisibility(View.VISIBLE);
				expViewHolder.bottomLayout.setVisibility(View.GONE);

			} else {
				expViewHolder.tagLayout.setVisibility(View.GONE);
				expViewHolder.bottomLayout.setVisibility(View.GONE);
			}

		}
		convertView.setOnClickListener(new SearchExpDetailsClickListener(this, position));
		expViewHolder.photo
				.setOnClickListener(new SearchExpVideoClickListener(this, position));
		expViewHolder.avatar
				.setOnClickListener(new ExpUserInfoClickListener(this, position));
		// A null or empty praise list hides the footer and its divider. Otherwise a new grid
		// adapter is built on every bind, and the praise count is shown beside it.
		if (data.getPraiseList() == null || data.getPraiseList().size() == 0) {
			expViewHolder.footerLayout.setVisibility(View.GONE);
			expViewHolder.divider.setVisibility(View.GONE);

		} else {
			expViewHolder.imageGrid.setAdapter(new GridViewPriseAdapter(context,
					data.getPraiseList(), praiseAvatarSize));
			expViewHolder.footerText.setText(data.getPraiseCount() + "");
			expViewHolder.footerLayout.setVisibility(View.VISIBLE);
			expViewHolder.divider.setVisibility(View.VISIBLE);
		}
		expViewHolder.bottomDivider.setOnClickListener(new SearchExpUsefulClickListener(this, data));
		return convertView;
	}

	/**
	 * When the logged-in user id equals the entry author's id, UserInfoActivity opens. Any other
	 * author goes through ScreenManager with that author's id and fixed 0 and empty-string
	 * arguments.
	 */
	final void toUserInfo(int position) {
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == datas.get(
				position).getUserInfoId())// 当前用户
		{
			Intent intent = new Intent(context, UserInfoActivity.class);
			context.startActivity(intent);
		} else {
			ScreenManager.getInstance().startNewFriendInfoActivity(context, datas.get(position).getUserInfoId(), 0, "", 0);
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
			leftText.setOnClickListener(new ExpEditClickListener(this, position,
					dialog));
			rightText
					.setOnClickListener(new SearchExpDeleteMenuClickListener(this, position, dialog));
		} else {
			String lab = "";
			if (datas.get(position).getIsCollect() == 0)
				lab = "收藏";
			else
				lab = "取消收藏";
			leftText.setText(lab);
			leftText.setOnClickListener(new ExpDialogOkListener(this, dialog, position));
			rightText.setText("举报");
			rightText.setOnClickListener(new ExpDialogRemoveListener(this, dialog, position));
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
		dialog.setMessage("确定要删除该体验吗？");
		dialog.setPositiveButton("确定", new ExpDialogPositionListener(this, position));
		dialog.setNegativeButton("取消", new ExpDialogDismissListener(this));
		dialog.create().show();
	}

	/**
	 * 解析链接
	 */
	private SpannableString getCommentStr(ExperienceListData data) {
		// Link offsets from parseLinks index the raw content. getAppendString keeps every link the
		// same length, so the same offsets also index appendString.
		List<HttpData> httpdataLlist = StringUtil.parseLinks(data.getContent());
		String appendString = getAppendString(httpdataLlist, data);

		// j is where the previous link ended, so the text from j to the next link start is plain
		// text.
		int j = 0;
		SpannableString commentStr = new SpannableString(appendString);
		if (httpdataLlist.size() > 0) {
			for (int i = 0; i < httpdataLlist.size(); i++) {
				
				// A new drawable is made for each link. setBounds is required because ImageSpan
				// draws inside the drawable's bounds, which start empty.
				Drawable drawable = context.getResources().getDrawable(R.drawable.icon_link2);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				
				ImageSpan imgspan =  new ImageSpan(drawable,"网页链接",ImageSpan.ALIGN_BASELINE);
				commentStr.setSpan(imgspan, httpdataLlist.get(i).getStart() ,httpdataLlist.get(i).getStart()+httpdataLlist.get(i).getContent().length()-4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				// Text between the previous link and this one gets a title span. When two links
				// touch, no title span is added.
				if (j < httpdataLlist.get(i).getStart()) {
					commentStr.setSpan(new SearchExpTitleSpan(this, data), j,
							httpdataLlist.get(i).getStart(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					int start = httpdataLlist.get(i).getStart();
					
					int end = httpdataLlist.get(i).getStart()
							+ httpdataLlist.get(i).getContent().length();
				}
				
				// Covers the whole rewritten link, icon and label together; 3..15 in the example.
				commentStr.setSpan(new SearchExpLinkSpan(this, httpdataLlist.get(i)
						.getContent()), httpdataLlist.get(i).getStart(),
				httpdataLlist.get(i).getStart() + httpdataLlist.get(i).getContent().length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				
				j = httpdataLlist.get(i).getStart()
						+ httpdataLlist.get(i).getContent().length();
			}
			// Text after the last link gets a title span. This includes the space that
			// getAppendString adds when a link ends the content, 15..16 in the example.
			if (j < appendString.length()) {
				commentStr.setSpan(new SearchExpTitleSpan(this, data), j, appendString.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			// With no links, the whole text is one title span.
			commentStr.setSpan(new SearchExpTitleSpan(this, data), 0, appendString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		RichTextUtil.applyRichText(commentStr,context,appendString,dmWidth/23);
		return commentStr;
	}

	/*
	 * 如果链接没有，返回自己标题内容， 如果链接不为空，进行替换
	 *
	 */
	private String getAppendString(List<HttpData> httpdataLlist,
			ExperienceListData data) {
		// Rebuilds the content one link at a time: text from the previous link's end up to the
		// link's first len-4 characters, then the label instead of the last four. Each link
		// therefore keeps its length, and links must arrive in ascending, non-overlapping order
		// for the substrings to line up.
		String appendStr = null;

		if (httpdataLlist.size() > 0) {

			StringBuffer sb = new StringBuffer();
			
			int tempid = 0;
			for (int i = 0; i < httpdataLlist.size(); i++) {
				
				String front = data.getContent().substring(
						tempid,
						httpdataLlist.get(i).getStart()
								+ httpdataLlist.get(i).getContent().length() - 4);// 内容
				//补充因为使用图片替换链接对的字符数长度
				front = front + "网页链接";
				
				tempid = httpdataLlist.get(i).getStart()
						+ httpdataLlist.get(i).getContent().length();
				
				sb.append(front);
				
				// Text after a link is copied only after the last link; earlier gaps are picked up
				// by the next link's substring from tempid.
				if (i == (httpdataLlist.size() - 1)
						&& tempid < data.getContent().length()) {
					String front2 = data.getContent().substring(tempid,
							data.getContent().length());
					
					sb.append(front2);
				}
			}
			// When the last link ends the content, a space is appended, so the trailing title span
			// in getCommentStr has a character to cover.
			int lastPosition = httpdataLlist.get(httpdataLlist.size() - 1).getStart() + httpdataLlist.get(httpdataLlist.size() - 1).getContent().length();
			if(lastPosition == data.getContent().length()){
				sb.append(" ");
			}
			
			appendStr = sb.toString();

		} else {
			appendStr = data.getContent();
		}

		return appendStr;
	}
}
