/*
 * Binds a list of discussion posts to rows and builds the clickable title text for each one. Each
 * row shows the author, a friendly time, the address, collect and praise states, a media preview
 * and a grid of praise avatars. getView calls getCommentStr for each row. getCommentStr first
 * rewrites each parsed link so that its last four characters become a four-character label, which
 * keeps every offset unchanged. It then covers the text with topic, link and discussion spans, and
 * hands gaps that contain topics to setDetialSpan. Row handlers are helper listener objects built
 * with this adapter and the row position. toUserInfo picks the profile screen to open for a post's
 * author.
 */
package com.talridex.adapter;

import android.app.Dialog;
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.HttpData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMyDiscussData;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;

import java.util.List;

public class MerchantDetailTopicAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	List<WkReturnMyDiscussData.DiscussListData> diacussListDatas;
	private DisplayImageOptions options, merchantOptions;
	private int userType = 0;
	private ImageLoader imageLoader;
	/**
	 * Starts at 320, but the constructor replaces it with the screen width in pixels.
	 * getCommentStr uses a 23rd of it as the inline image size.
	 */
	int dmWidth = 320;
	Handler handler;
	/**
	 * Side length in pixels of each praise avatar: 30dp, converted at construction and passed to
	 * GridViewPriseAdapter.
	 */
	private int with;

	/**
	 * Keeps the given list by reference, so addView changes that same list.
	 */
	public MerchantDetailTopicAdapter(Context context,
			List<WkReturnMyDiscussData.DiscussListData> list, Handler handler) {
		this.context = context;
		this.diacussListDatas = list;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		imageLoader = ImageLoader.getInstance();
		if (WkApplication.USER_TYPE == 1) {
			userType = 1;
		}
		
		options = ImageOptionsUtil.getOptions(false, true);
		merchantOptions = ImageOptionsUtil.getScaledOptions(100, R.drawable.merchant_default,
				ImageScaleType.EXACTLY_STRETCHED, true, true);
		with = CommonUtils.dpToPx(context, 30);
		dmWidth = CommonUtils.getScreenSize(context)[0];
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list.
		return diacussListDatas == null ? 0 : diacussListDatas.size();
	}

	@Override
	public Object getItem(int position) {

		return diacussListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so a row's id changes when items are inserted before it.
		return position;
	}

	/**
	 * Appends in place and ignores null. It does not notify observers, so the new rows appear only
	 * after the caller calls notifyDataSetChanged.
	 */
	public void addView(List<WkReturnMyDiscussData.DiscussListData> list) {
		if (list != null) {
			diacussListDatas.addAll(list);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WkReturnMyDiscussData.DiscussListData discussListData = diacussListDatas
				.get(position);
		final MerchantDetailTopicViewHolder viewHolder;
		// A new row is inflated and tagged with a holder, while a recycled row reuses its holder.
		// Because of that, every branch below must reset each view it touches.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_topic_detail,
					null);
			viewHolder = new MerchantDetailTopicViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MerchantDetailTopicViewHolder) convertView.getTag();
		}

		// LinkMovementMethod is what lets a TextView pass taps on the text to its clickable spans.
		// It is set together with the touch listener on the title built by getCommentStr.
		viewHolder.titleText.setText(getCommentStr(discussListData));
		viewHolder.titleText.setOnTouchListener(new MerchantDetailTopicTouchListener(this));
		viewHolder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
		viewHolder.contentText.setText(discussListData.getUserName() + "");
		viewHolder.timeText.setText(DateUtils
				.formatFriendlyTimeFromString(discussListData.getUpdateTime()));
		// The address is cleared explicitly when it is empty, so a recycled row does not keep the
		// previous post's address.
		if (StringUtil.isEmpty(discussListData.getAddress())) {
			viewHolder.countText.setText("");
		} else {
			viewHolder.countText.setText(discussListData.getAddress());
		}

		// Listeners are rebuilt on every bind because a recycled row must act on its new position,
		// not the one it was first created for.
		viewHolder.thumbImage.setOnClickListener(new MerchantDetailTopicReportClickListener(this, position));
	
		viewHolder.shareImage.setOnClickListener(new MerchantDetailTopicCollectClickListener(this, position));
		viewHolder.replyImage.setOnClickListener(new MerchantDetailTopicMessageClickListener(this, position));
		viewHolder.actionText.setOnClickListener(new MerchantDetailTopicCommentClickListener(this, position));
		String actionText = "评论";
		// A count of 0 shows the bare label. Otherwise the count is appended in parentheses, so 5
		// gives the label followed by " (5)".
		if (discussListData.getCommentCount() == 0) {
			actionText = "评论";
		} else {
			actionText = "评论 (" + discussListData.getCommentCount() + ")";
		}
		viewHolder.actionText.setText(actionText);
		// The collect flag here and the praise flag below each pick an icon and background pair.
		// The value 0 selects the first pair and any other value selects the second.
		if (discussListData.getIsCollect() == 0) {
			viewHolder.shareImage.setImageResource(R.drawable.icon_card_yes);
			viewHolder.shareImage
					.setBackgroundResource(R.drawable.bg_share_yes);
		} else {

			viewHolder.shareImage.setImageResource(R.drawable.icon_card_no);
			viewHolder.shareImage.setBackgroundResource(R.drawable.bg_share_no);
		}
		viewHolder.actionImage.setOnClickListener(new MerchantDetailTopicDiscussClickListener(this, position, viewHolder.actionImage));
	
		if (discussListData.getIsPraise() == 0) {
			viewHolder.actionImage.setImageResource(R.drawable.div_icon_like_no);
			viewHolder.actionImage
					.setBackgroundResource(R.drawable.bg_share_yes);
		} else {
			viewHolder.actionImage
					.setImageResource(R.drawable.div_icon_like_yes);
			viewHolder.actionImage.setBackgroundResource(R.drawable.bg_share_no);
		}

		// A video cover takes precedence over image thumbnails, and with neither both areas are
		// hidden. Both visibilities are set in each branch because the row may be recycled.
		if (!StringUtil.isEmpty(discussListData.getVideoImageUrl())) {

			viewHolder.cardLayout.setVisibility(View.VISIBLE);
			viewHolder.thumbLayout.setVisibility(View.GONE);
			imageLoader.displayImage(discussListData.getVideoImageUrl(),
					viewHolder.coverImage, options);
		} else {
			if (discussListData.getImageUrl() != null
					&& discussListData.getImageUrl().size() > 0) {
				viewHolder.thumbHelper.setImages(discussListData.getImageUrl());
				viewHolder.thumbLayout.setVisibility(View.VISIBLE);
				viewHolder.cardLayout.setVisibility(View.GONE);
			} else {
				viewHolder.thumbLayout.setVisibility(View.GONE);
				viewHolder.cardLayout.setVisibility(View.GONE);
			}
		}

		imageLoader.displayImage(discussListData.getHeadImage(),
				viewHolder.avatarImage, merchantOptions);
		// The badge shows only for userType 1.
		if (discussListData.getUserType() == 1) {
			viewHolder.badgeImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.badgeImage.setVisibility(View.GONE);
		}
		convertView
				.setOnClickListener(new MerchantDetailTopicDetailClickListener(this, position));
		viewHolder.coverImage
				.setOnClickListener(new MerchantDetailTopicVideoClickListener(this, position));
	
		viewHolder.avatarImage
				.setOnClickListener(new MerchantDetailTopicUserClickListener(this, position));
	
		// With no praises, the grid and divider are hidden. Otherwise a new GridViewPriseAdapter
		// is built on every bind with avatars sized by with, and the footer shows the praise
		// count.
		if (discussListData.getPraiseList() == null
				|| discussListData.getPraiseList().size() == 0) {
			viewHolder.photoLayout.setVisibility(View.GONE);
			viewHolder.dividerView.setVisibility(View.GONE);

		} else {
			viewHolder.photoGrid
					.setAdapter(new GridViewPriseAdapter(context,
							discussListData.getPraiseList(), with, 0));
			viewHolder.footerText.setText(discussListData.getPraiseCount() + "");
			viewHolder.photoLayout.setVisibility(View.VISIBLE);
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		}

		// This listener receives the data object itself rather than the position.
		viewHolder.bottomView
				.setOnClickListener(new MerchantDetailTopicPraiseClickListener(this, discussListData));
		return convertView;
	}

	/**
	 * If the author is the logged-in user, user types 1 and 2 open MerchantInfoActivity and any
	 * other type opens UserInfoActivity. For another author, friend info opens only when their
	 * type is 0; any other type does nothing.
	 */
	final void toUserInfo(int position) {
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == diacussListDatas
				.get(position).getUserInfoId()) {
			if (diacussListDatas.get(position).getUserType() == 1|| diacussListDatas.get(position).getUserType() == 2) {
				Intent intent = new Intent(context, MerchantInfoActivity.class);
				context.startActivity(intent);

			} else {
				Intent intent = new Intent(context, UserInfoActivity.class);
				context.startActivity(intent);

			}
		} else {
			if (diacussListDatas.get(position).getUserType() == 0) {
				ScreenManager.getInstance().startNewFriendInfoActivity(context,
						diacussListDatas.get(position).getUserInfoId(),
						0, "", 0);
			}
		}
	}

	/**
	 * Shows a two-item menu for the post. The first item's label depends on whether getIsCollect
	 * is 0, and the second label is fixed. Both listeners receive the dialog and the position.
	 */
	private void createMenuDialog(final int position) {
		final Dialog dialog = new Dialog(context,
				R.style.CornersDialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_asd, null);
		TextView menuItem1 = (TextView) dialogView.findViewById(R.id.menu1);
		if (diacussListDatas.get(position).getIsCollect() == 0) {
			menuItem1.setText("收藏");
		} else {
			menuItem1.setText("取消收藏");
		}
		menuItem1.setOnClickListener(new MerchantDetailTopicDeleteConfirmListener(this, dialog, position));


		TextView menuItem2 = (TextView) dialogView.findViewById(R.id.menu2);

		menuItem2.setText("举报");

		menuItem2.setOnClickListener(new MerchantDetailTopicDeleteListener(this, dialog, position));
        


		dialog.setContentView(dialogView);
		dialog.show();
	}

	/**
	 * Link offsets parsed from the raw content stay valid on appendStr because getAppendString
	 * keeps each link's length. Topic offsets are parsed from appendStr itself. Plain stretches
	 * between links and topics get discussion spans.
	 */
	private SpannableString getCommentStr(WkReturnMyDiscussData.DiscussListData discussListData) {
		List<HttpData> httpUrls = StringUtil.parseLinks(discussListData.getContent());
		String appendStr = getAppendString(httpUrls, discussListData);
		final SpannableString ss = new SpannableString(appendStr);

		List<HttpData> topics = StringUtil.parseDetailLinks(appendStr);

		for (int i = 0; i < topics.size(); i++) {

			// Each topic span is given the exact substring it covers.
			ss.setSpan(new MerchantDetailTopicTopicSpan(this, appendStr.substring(
					topics.get(i).getStart(), topics.get(i).getEnd())), topics
					.get(i).getStart(), topics.get(i).getEnd(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// editStart marks where the next uncovered plain text begins. temp is the index of the
		// first topic that setDetialSpan has not yet passed.
		int editStart = 0;
		int temp = 0;
		if (httpUrls.size() > 0) {
			for (int i = 0; i < httpUrls.size(); i++) {
				int index = i;
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.timer);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				// The icon covers the kept part of the link, [start, start + length - 4), so only
				// the four-character label stays visible as text. For a link at 10 with length 20,
				// the icon covers 10 to 26 and the label covers 26 to 30.
				ImageSpan span = new ImageSpan(drawable, "网页链接",ImageSpan.ALIGN_BASELINE);

				ss.setSpan(span, httpUrls.get(index).getStart(), httpUrls
						.get(index).getStart()
						+ httpUrls.get(index).getContent().length() - 4, ss.SPAN_INCLUSIVE_EXCLUSIVE);
				// The gap before this link is plain text. While topics remain, setDetialSpan
				// splits it around them; otherwise one discussion span covers it.
				if (editStart < httpUrls.get(index).getStart()) {
					if (temp < topics.size()) {
						temp = setDetialSpan(ss, discussListData, topics, temp,
								editStart, httpUrls.get(index).getStart());

					} else {

						ss.setSpan(new MerchantDetailTopicDiscussSpan(this, discussListData),
								editStart, httpUrls.get(index).getStart(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					editStart = httpUrls.get(index).getStart()
							+ httpUrls.get(index).getContent().length();
				}

				// The URL span covers the whole link, icon and label together, and editStart moves
				// past the link.
				ss.setSpan(new MerchantDetailTopicUrlSpan(this, httpUrls.get(index).getContent()),
						httpUrls.get(index).getStart(), httpUrls.get(index)
								.getStart()
								+ httpUrls.get(index).getContent().length(),
						ss.SPAN_INCLUSIVE_EXCLUSIVE);
				editStart = httpUrls.get(index).getStart()
						+ httpUrls.get(index).getContent().length();
			}
		}

		// With no links and no topics, one discussion span covers the whole text.
		if (topics.size() == 0 && httpUrls.size() == 0) {
			ss.setSpan(new MerchantDetailTopicDiscussSpan(this, discussListData), 0, appendStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// With topics but no links, each gap before a topic is covered and editStart jumps to
			// the furthest topic end. For example, length 20 with topics [3,8) and [12,15) gives
			// [0,3), then [8,12), then the tail [15,20) below.
			if (httpUrls.size() == 0) {
				for (HttpData httpData : topics) {
					if (editStart < httpData.getStart()) {
						ss.setSpan(new MerchantDetailTopicDiscussSpan(this, discussListData), editStart,
								httpData.getStart(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					editStart = Math.max(editStart, httpData.getEnd());
				}
			}
			// The tail after both the last topic and the last covered text gets one more
			// discussion span if any text remains.
			int endint = 0;
			{
				if (topics.size() > 0) {
					endint = topics.get(topics.size() - 1).getEnd();
				}
				if (editStart > endint) {
					endint = editStart;
				}
				if (endint < appendStr.length()) {

					ss.setSpan(new MerchantDetailTopicDiscussSpan(this, discussListData), endint,
							appendStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		// Inline images use a 23rd of the screen width, for example 46 px on a 1080 px screen. The
		// raw content is passed here, not appendStr.
		RichTextUtil.setImageSpans(ss, context, discussListData.getContent(), dmWidth/23);
		return ss;
	}

	// Sets discussion spans on the text in [editStart, ids) that lies outside the topic ranges;
	// returns the topic index to continue from.
	private int setDetialSpan(SpannableString ss,
			WkReturnMyDiscussData.DiscussListData discussListData,
			List<HttpData> topics, int temp, int editStart, int ids) {
		// result turns false when a topic ends before ids and the next topic also starts before
		// ids. The method then calls itself to cover the rest. For example, topics [5,10) and
		// [15,20) with range [0,30) give [0,5); the retry from 11 then gives [11,15) and [20,30)
		// and returns index 1.
		boolean result = true;
		for (int i = temp; i < topics.size(); i++) {
			// The range ends before this topic, so all of it is plain text.
			if (ids < topics.get(i).getStart()) {
				ss.setSpan(new MerchantDetailTopicDiscussSpan(this, discussListData), editStart,
						ids, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			}
			// This topic lies wholly before editStart, so it is skipped and temp records the skip
			// for the caller.
			if (editStart > topics.get(i).getEnd()) {
				temp = i + 1;
			} else if (editStart < topics.get(i).getStart()
					&& ids <= topics.get(i).getEnd()) {
				// The range starts before this topic and ends inside it, so only the part before
				// the topic is covered.
				ss.setSpan(new MerchantDetailTopicDiscussSpan(this, discussListData), editStart,
						topics.get(i).getStart(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			}

			else if (editStart < topics.get(i).getStart()
					&& ids > topics.get(i).getEnd()) {
				// The range spans this whole topic, so the part before it is covered first. Then
				// either the stretch from its end to ids is covered, or, when the next topic
				// starts before ids, the method retries from one past this topic's end.
				ss.setSpan(new MerchantDetailTopicDiscussSpan(this, discussListData), editStart,
						topics.get(i).getStart(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (topics.size() - 1 >= i + 1
						&& ids > topics.get(i + 1).getStart()) {
					editStart = topics.get(i).getEnd() + 1;
					result = false;
				} else {
					ss.setSpan(new MerchantDetailTopicDiscussSpan(this, discussListData),
							topics.get(i).getEnd(), ids,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;

			}

			else if (editStart >= topics.get(i).getStart()
					&& ids > topics.get(i).getEnd()) {

				// editStart is inside this topic. Coverage runs from the topic's end to the next
				// topic's start, or to ids when no later topic starts before ids.
				if (topics.size() - 1 >= i + 1
						&& ids > topics.get(i + 1).getStart()) {
					ss.setSpan(new MerchantDetailTopicDiscussSpan(this, discussListData),
							topics.get(i).getEnd(), topics.get(i + 1)
									.getStart(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					editStart = topics.get(i).getEnd() + 1;
					result = false;
					continue;
				} else {

					ss.setSpan(new MerchantDetailTopicDiscussSpan(this, discussListData),
							topics.get(i).getEnd(), ids,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				}

			}

		}
		if (!result) {
			return setDetialSpan(ss, discussListData, topics, temp, editStart, ids);
		}
		return temp;
	}

	// Replaces the tail of each link with the link label text.
	private String getAppendString(List<HttpData> httpUrls,
			WkReturnMyDiscussData.DiscussListData discussListData) {
		// Each link keeps its first length - 4 characters and gains the four-character label, so
		// later offsets stay unchanged. For example, "ab" followed by a 10-character link becomes
		// "ab", 6 link characters and the label: 12 characters either way. Links must be ascending
		// and non-overlapping, or substring throws.
		StringBuffer sb = new StringBuffer();
		int temp = 0;
		if (httpUrls.size() > 0) {
			for (int i = 0; i < httpUrls.size(); i++) {
				String str = discussListData.getContent().substring(
						temp,
						httpUrls.get(i).getStart()
								+ httpUrls.get(i).getContent().length() - 4)
						+ "网页链接";
				temp = httpUrls.get(i).getStart()
						+ httpUrls.get(i).getContent().length();
				sb.append(str);
				if (i == httpUrls.size() - 1) {
					if (temp < discussListData.getContent().length()) {
						sb.append(discussListData.getContent().substring(temp,
								discussListData.getContent().length()));
					}
				}
			}
			// When the last link ends the content, a space is appended, so appendStr is one
			// character longer than the content.
			int endTemp = httpUrls.get(httpUrls.size() - 1).getStart()
					+ httpUrls.get(httpUrls.size() - 1).getContent().length();
			if (endTemp == discussListData.getContent().length()) {
				sb.append(" ");
			}
			return sb.toString();
		}
		// Without links, the content is returned unchanged.
		return discussListData.getContent();
	}
}
