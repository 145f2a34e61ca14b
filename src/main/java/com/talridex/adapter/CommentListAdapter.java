/*
 * Shows CommentData entries from the comment_list_item layout. Each row holds the author's avatar
 * and name, the time, the address, text with links and emotions, an optional image grid and a
 * nested list of replies. getView recycles rows through CommentViewHolder and rebinds every view,
 * creating new click listeners and child adapters for the position. Comment text first passes
 * through getAppendString, which rewrites each parsed link without changing its offsets.
 * getCommentStr then lays an icon span and a CommentLinkSpan over each link before parsing
 * emotions. toUserInfo opens either the logged-in user's own profile or another user's info screen
 * for a row.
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
import com.talridex.entity.CommentData;
import com.talridex.entity.HttpData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	Context context;
	List<CommentData> commentDatas;
	Handler handler;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private DisplayImageOptions useroptions;
	private ImageLoader imageLoader;
	/**
	 * A quarter of the screen width left after 78 dp. For example, 1080 px minus 234 px (78 dp at
	 * 3x density) gives 846, and 846 / 4 = 211.
	 */
	private int with;
	/**
	 * Holds the normal and the pressed like icons, in that order.
	 */
	private List<Drawable> drawables;
	/**
	 * 320 is only a starting value; the constructor replaces it with the real screen width.
	 */
	private int dmWidth = 320;

	public CommentListAdapter(Context context,
			List<CommentData> commentDatas, Handler handler) {
		this.context = context;
		this.commentDatas = commentDatas;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		imageLoader = ImageLoader.getInstance();
		options = ImageOptionsUtil.createGridOptions(false, true);
		useroptions = ImageOptionsUtil.createDefaultImageOptions(10,
				R.drawable.empty_portrait_list_difference, ImageScaleType.EXACTLY_STRETCHED,
				true, true); // 配置参数
		with = CommonUtils.getScreenSize(context)[0]
				- CommonUtils.dpToPx(context, 78.0F);
		with = with / 4;
		drawables = new ArrayList<Drawable>();
		drawables.add(context.getResources().getDrawable(
				R.drawable.icon_like_normal));
		drawables.add(context.getResources().getDrawable(
				R.drawable.icon_like_pressed));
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
	 * A non-negative type is an insertion index: 0 puts the batch before all existing comments,
	 * and any negative value appends it. The index must not exceed the current size, or
	 * List.addAll throws. No observer is notified.
	 */
	public void addView(int type, List<CommentData> comments) {
		if (comments != null) {
			if (type > -1) {
				commentDatas.addAll(type, comments);
			} else {
				commentDatas.addAll(comments);
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentData data = commentDatas.get(position);
		CommentViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_list_item,
					null);
			holder = new CommentViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(data.getHeadImage(), holder.avatarView,
				useroptions);
		holder.avatarView.setOnClickListener(new CommentUserClickListener(
				this, position));
		// The timeView slot shows the author name and opens a profile, as the avatar does. The
		// titleView slot shows the creation time.
		holder.timeView.setText(data.getUserName() + "");
		holder.timeView.setOnClickListener(new CommentAvatarClickListener(
				this, position));
		holder.titleView.setText(data.getCreateTime());
		holder.summaryView.setText(data.getAddress() + "");
		holder.imageView.setOnClickListener(new CommentReplyClickListener(
				this, position));
		// LinkMovementMethod is needed so the CommentLinkSpan set in getCommentStr receives taps.
		holder.nameView.setText(getCommentStr(data.getContent()));
		holder.nameView.setMovementMethod(LinkMovementMethod.getInstance());
		holder.gridView.setSelector(android.R.color.transparent); // 选中时候的状态
		// A new GridViewAdapter with 76 dp cells is built on each bind. Hiding the grid when there
		// are no images keeps a recycled row from showing the previous item's pictures.
		if (data.getImageUrl() != null && data.getImageUrl().size() > 0) {
			holder.gridView
					.setAdapter(new GridViewAdapter(context, data.getImageUrl(),
							imageLoader, CommonUtils.dpToPx(context, 76.0F),options));
			holder.gridView.setVisibility(View.VISIBLE);
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		// getList must not be null. Replies get their own adapter, which also receives the handler
		// and this row's position. The divider is shown only together with the replies.
		if (data.getList().size() != 0) {
			holder.listView.setAdapter(new ReplyAdapter(context, data.getList(),
					handler, position));
			holder.listView.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.listView.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		}
		return convertView;
	}

	final void toUserInfo(int position) {
		// The logged-in user's own comment opens UserInfoActivity; any other author opens the
		// friend info screen by id.
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == (commentDatas
				.get(position).getUserInfoId())) {
			Intent intent = new Intent(context, UserInfoActivity.class);
			context.startActivity(intent);
		} else {
			ScreenManager.getInstance().startNewFriendInfoActivity(context,
					commentDatas.get(position).getUserInfoId(), 0, "", 0);
		}
	}

	/**
	 * Replaces links in the content with a link icon and a clickable span.
	 */
	private SpannableString getCommentStr(String content) {

		List<HttpData> httpDatas = StringUtil.parseLinks(content);
		String news = getAppendString(httpDatas, content);
		SpannableString str = new SpannableString(news);
		if (httpDatas.size() > 0) {
			for (int i = 0; i < httpDatas.size(); i++) {
				Drawable d = context.getResources().getDrawable(
						R.drawable.icon_link_normal);
				// ImageSpan draws within the drawable's bounds, so they are set to its intrinsic
				// size. A new drawable per link keeps the spans from sharing one.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				ImageSpan span2 = new ImageSpan(d, "网页链接",
						ImageSpan.ALIGN_BASELINE);
				// The icon covers the link characters that getAppendString kept, which is all but
				// the last four, and the four-character label after it stays as text. For example,
				// a 20-character link at 6 gets the icon over 6..22 and the label over 22..26.
				str.setSpan(
						span2,
						httpDatas.get(i).getStart(),
						httpDatas.get(i).getStart()
								+ httpDatas.get(i).getContent().length() - 4,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				CommentLinkSpan blueSpan = new CommentLinkSpan(this,
						httpDatas.get(i).getContent());
				// The clickable span covers both icon and label (6..26 in that example) and holds
				// the original link text.
				str.setSpan(blueSpan, httpDatas.get(i).getStart(),
						httpDatas.get(i).getStart()
								+ httpDatas.get(i).getContent().length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}

		// Emotions are parsed over the rewritten text at one twentieth of the screen width, for
		// example 54 px on a 1080 px screen.
		RichTextUtil.parseEmotions(str, context, news, dmWidth / 20);
		return str;
	}

	/**
	 * Replaces the last four characters of each link with a four-character label, so every link
	 * keeps its length and the offsets from parseLinks stay valid in the result. Links must be in
	 * ascending order, must not overlap and must be at least four characters long, or substring
	 * throws.
	 */
	private String getAppendString(List<HttpData> httpDatas, String content) {
		if (httpDatas.size() > 0) {
			int start = 0;
			String end = "";
			String news = "";
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < httpDatas.size(); i++) {
				end = String.valueOf(content.substring(start, httpDatas.get(i)
						.getStart()
						+ httpDatas.get(i).getContent().length() - 4));
				news = end + "网页链接";
				start = httpDatas.get(i).getStart()
						+ httpDatas.get(i).getContent().length();
				sb.append(news);
				if (i == httpDatas.size() - 1) {
					if (start < content.length()) {
						// The rest of the content is appended only after the last link.
						sb.append(content.substring(start, content.length()));
					}
				}
			}
			// When the final link ends the text, a space is added so the text does not end inside
			// the link span.
			if (httpDatas.get(httpDatas.size() - 1).getStart()
					+ httpDatas.get(httpDatas.size() - 1).getContent().length() == content
						.length()) {
				sb.append(" ");
			}
			content = sb.toString();
		}
		// With no links, the content is returned as given.
		return content;
	}
}
