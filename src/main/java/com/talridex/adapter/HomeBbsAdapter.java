/*
 * Binds discussion posts to list rows. getView resets each view of a recycled row through its
 * holder, sets the collect and praise icons from their flags, picks a video preview, an image grid
 * or neither, and attaches new listeners that carry this adapter and the row position. The post
 * text goes through getCommentStr, which swaps each web link's tail for a four-character label
 * drawn with an icon, then covers the whole string with clickable spans: topic spans on detail
 * links, URL spans on web links and discussion spans on the gaps. The list reference is shared
 * with the caller; addView appends to it in place and refresh replaces it.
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
import com.talridex.activity.WkApplication;
import com.talridex.entity.DiscussList;
import com.talridex.entity.HttpData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;

import java.util.List;

public class HomeBbsAdapter extends BaseAdapter {
	Context context;
	List<DiscussList> diacussListDatas;
	private LayoutInflater inflater;
	Handler handler;
	String className;
	int type;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions useroptions;
	/**
	 * Thirty dp in pixels, computed once and passed to each praise-avatar grid adapter.
	 */
	private int with;
	private DisplayImageOptions merchantOptions;
	/**
	 * Starts at 320 only as a default; the constructor replaces it with the first element of
	 * getScreenSize, and getCommentStr passes dmWidth / 23 on, so a width of 1080 gives 46.
	 */
	int dmWidth = 320;
	/**
	 * Set once in the constructor from WkApplication.USER_TYPE: 1 when that value is 1, otherwise
	 * 0. A later change to USER_TYPE does not reach an existing adapter.
	 */
	int userType = 0;

	public HomeBbsAdapter(Context context, String className,
			List<DiscussList> diacussListDatas, Handler handler, int type) {
		super();
		this.context = context;
		this.className = className;
		this.diacussListDatas = diacussListDatas;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.imageLoader = ImageLoader.getInstance();
		this.type = type;
		if (WkApplication.USER_TYPE == 1) {
			userType = 1;
		}
		// Video previews use the message placeholder. Avatars use the head or the merchant
		// placeholder, chosen by post type in getView.
		options = ImageOptionsUtil.getOptions(0, R.drawable.message_default_image,
				ImageScaleType.EXACTLY_STRETCHED, true, true);
		useroptions = ImageOptionsUtil.getOptions(100, R.drawable.head_default,
				ImageScaleType.EXACTLY_STRETCHED, true, true);
		merchantOptions = ImageOptionsUtil.getOptions(100, R.drawable.merchant_defaul,
				ImageScaleType.EXACTLY, true, true);
		with = CommonUtils.dpToPx(context, 30f);
		dmWidth = CommonUtils.getScreenSize(context)[0];
	}

	@Override
	public int getCount() {
		// Only the count is null-safe; getItem, getView and addView index or append to the list
		// directly, so they need it non-null.
		return diacussListDatas == null ? 0 : diacussListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return diacussListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends in place to the held list, which may be the caller's own list. It does not call
	 * notifyDataSetChanged, so the caller must notify before new rows show. A null argument is
	 * ignored.
	 */
	public void addView(List<DiscussList> data) {
		if (data != null) {
			diacussListDatas.addAll(data);
		}
	}

	/**
	 * Shows the given list instead of the current one.
	 */
	public void refresh(List<DiscussList> data) {
		// Stores the reference, not a copy, so the caller's later changes and later addView calls
		// act on the same list.
		diacussListDatas = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DiscussList data = diacussListDatas.get(position);
		HomeBbsViewHolder holder;
		// A row is inflated and its holder stored as the tag only when no view is passed in. A
		// reused row still shows the previous post, so every view below is set on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bbs_list_item, null);
			holder = new HomeBbsViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (HomeBbsViewHolder) convertView.getTag();
		}
		holder.title.setText(getCommentStr(data));
		// The touch listener and LinkMovementMethod are set on each bind; the movement method is
		// what lets the spans built by getCommentStr receive taps.
		holder.title.setOnTouchListener(new TouchDownListener(this));
		holder.title.setMovementMethod(LinkMovementMethod.getInstance());
		holder.time.setText(data.getName() + "");
		holder.content.setText(DateUtils.formatFriendlyTimeFromString(data
				.getUpdateTime()));
		// Cleared explicitly rather than skipped, so a recycled row does not keep the previous
		// post's address.
		if (StringUtil.isEmpty(data.getAddress())) {
			holder.distance.setText("");
		} else {
			holder.distance.setText(data.getAddress());
		}
		// Each listener gets this adapter and the current position. They are created anew on each
		// bind, so a recycled row never acts on its old position.
		holder.picture.setOnClickListener(new ReplyMessageClickListener(this,
				position));
		holder.deleteIcon.setOnClickListener(new CommitMessageClickListener(this,
				position));
		holder.commentIcon.setOnClickListener(new ReportClickListener(this,
				position));
		holder.replyCount.setOnClickListener(new DeleteMessageClickListener(this,
				position));
		// A count of 0 shows the bare label; a count of 3 gives 评论 (3).
		String replyCount = (data.getCommentCount() == 0) ? "评论" : "评论 ("
				+ data.getCommentCount() + ")";
		holder.replyCount.setText(replyCount);
		// isCollect 0 selects the plain icon and background, and any other value the checked pair;
		// praiseIcon below follows the same rule with isPraise.
		if (data.getIsCollect() == 0) {
			holder.deleteIcon.setImageResource(R.drawable.list_share_icon);
			holder.deleteIcon
					.setBackgroundResource(R.drawable.list_share_background);

		} else {
			holder.deleteIcon.setImageResource(R.drawable.list_share_icon_check);
			holder.deleteIcon
					.setBackgroundResource(R.drawable.list_share_background_check);
		}
		holder.praiseIcon
				.setOnClickListener(new PraiseClickListener(this, position,
						holder.praiseIcon));
		if (data.getIsPraise() == 0) {
			holder.praiseIcon.setImageResource(R.drawable.list_praise_icon);
			holder.praiseIcon
					.setBackgroundResource(R.drawable.list_share_background);
		} else {
			holder.praiseIcon
					.setImageResource(R.drawable.list_praise_icon_check);
			holder.praiseIcon
					.setBackgroundResource(R.drawable.list_share_background_check);
		}

		// A video preview URL wins over images, so the picture grid is hidden even when image URLs
		// exist. With neither, both containers are hidden.
		if (!StringUtil.isEmpty(data.getVideoImageUrl())) {
			holder.videoContainer.setVisibility(View.VISIBLE);
			holder.pictureContainer.setVisibility(View.GONE);
			this.imageLoader.displayImage(data.getVideoImageUrl(),
					holder.videoPreview, options);
		} else {
			if (data.getImageUrl() != null && data.getImageUrl().size() > 0) {
				holder.layoutHelper.setImages(data.getImageUrl());
				holder.pictureContainer.setVisibility(View.VISIBLE);
				holder.videoContainer.setVisibility(View.GONE);
			} else {
				holder.pictureContainer.setVisibility(View.GONE);
				holder.videoContainer.setVisibility(View.GONE);
			}
		}
		// Post type 1 loads the avatar with the merchant placeholder; any other type uses the user
		// placeholder.
		if (data.getType() == 1) {
			this.imageLoader.displayImage(data.getHeadImage(), holder.avatar,
					merchantOptions);
		} else {
			this.imageLoader.displayImage(data.getHeadImage(), holder.avatar,
					useroptions);
		}

		// The level icon needs both the post's type and its userType to be 1.
		if (data.getType() == 1 && data.getUserType() == 1) {
			holder.levelIcon.setVisibility(View.VISIBLE);
		} else {
			holder.levelIcon.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new TopicDetailClickListener(this, position));

		holder.videoPreview.setOnClickListener(new VideoPlayClickListener(this,
				position));
		holder.avatar.setOnClickListener(new UserInfoClickListener(this,
				position));

		// The praise row shows only for a non-empty praise list. Its count text comes from
		// getPraiseCount, not from the list size.
		if (data.getPraiseList() != null && data.getPraiseList().size() != 0) {
			holder.gridView.setAdapter(new GridViewPriseAdapter(context, data
					.getPraiseList(), with, 0));
			holder.moreText.setText(data.getPraiseCount() + "");
			holder.tagContainer.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.tagContainer.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		}
		// This listener receives the post object rather than the position.
		holder.bottomLine.setOnClickListener(new PraiseListClickListener(
				this, data));
		return convertView;
	}

	/**
	 * The current user is sent to their own screen, merchant or personal, depending on the post
	 * type. Other posters open through ScreenManager, and only for a user type 0 viewer. A merchant
	 * viewer gets a toast instead.
	 */
	final void toUserInfo(int position) {
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == diacussListDatas
				.get(position).getUserInfoId()) {
			if (diacussListDatas.get(position).getType() == 1) {
				Intent intent = new Intent(context, MerchantInfoActivity.class);
				context.startActivity(intent);
			} else if (userType == 0
					&& diacussListDatas.get(position).getType() == 0) {
				Intent intent = new Intent(context, UserInfoActivity.class);
				context.startActivity(intent);
			}
		} else {
			if (userType == 0) {
				if (diacussListDatas.get(position).getType() == 1) {
					ScreenManager.getInstance().startMerchantActivity(
							context,
							0,
							diacussListDatas.get(position).getUserInfoId(), 0);
				} else if (diacussListDatas.get(position).getType() == 0) {
					ScreenManager.getInstance().startNewFriendInfoActivity(
							context,
							diacussListDatas.get(position).getUserInfoId(), 0,
							"", 0);
				}
			} else {
				DialogUtil.showToast(context, "很抱歉，商户暂不支持此功能");
			}
		}
	}

	/**
	 * The two items depend on ownership. For the viewer's own post the first reads 修改 and the
	 * second keeps its layout text. For others the first shows 收藏 or 取消收藏 by isCollect and the
	 * second reads 举报. Each listener also receives the dialog.
	 */
	private void createMenuDialog(int position) {
		final Dialog dialog = new Dialog(context, R.style.DialogStyleBottom);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.menu_dialog_information, null);
		final TextView modify = (TextView) layout
				.findViewById(R.id.menu_dialog_modify);
		final TextView report = (TextView) layout
				.findViewById(R.id.menu_dialog_report);
		if (diacussListDatas.get(position).getUserInfoId() == LoginSuccessInfo
				.getInstance(context).getUserInfoId()) {
			modify.setText("修改");
			modify.setOnClickListener(new EditTopicClickListener(this, position,
					dialog));
			report.setOnClickListener(new DeleteTopicClickListener(this, dialog,
					position));
		} else {

			if (diacussListDatas.get(position).getIsCollect() == 0) {
				modify.setText("收藏");
			} else {
				modify.setText("取消收藏");
			}

			modify.setOnClickListener(new DialogCommitClickListener(this, dialog,
					position));
			report.setText("举报");
			report.setOnClickListener(new DialogReplyClickListener(this, dialog,
					position));

		}

		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * 删除弹窗
	 */
	public void showDeleteDialog(int position) {
		CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.setTitle("提示");
		dialog.setMessage("确定要删除该话题吗？");
		// Only the confirm button carries the position; the cancel listener gets just the adapter.
		dialog.setPositiveButton("确定", new DialogPositionClickListener(this, position));
		dialog.setNegativeButton("取消", new DialogDismissClickListener(this));
		dialog.create().show();
	}

	/**
	 * Works in four passes. getAppendString rewrites the links. Topic spans go on detail links. A
	 * walk over the web links adds icon, gap and URL spans while end tracks the first uncovered
	 * offset. The text after the last link is covered last. Offsets parsed from the raw content
	 * are applied to contentStr, which is valid because getAppendString keeps each link at its
	 * original position and length.
	 */
	private SpannableString getCommentStr(DiscussList data) {
		List<HttpData> networklist = StringUtil.parseLinks(data.getContent());
		String contentStr = getAppendString(networklist, data);
		SpannableString comment = new SpannableString(contentStr);
		// Detail links are parsed from the rewritten string, after the tail of each web link has
		// been replaced.
		List<HttpData> httpList = StringUtil.parseDetailLinks(contentStr);

		for (HttpData httpData : httpList) {
			comment.setSpan(new TopicClickableSpan(this,
					contentStr.substring(httpData.getStart(),
							httpData.getEnd())), httpData.getStart(),
					httpData.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		int end = 0;
		if (networklist.size() > 0) {
			int j = 0;
			for (int i = 0; i < networklist.size(); i++) {
				// A new drawable for each link, bounded to its intrinsic size. ImageSpan draws
				// with the drawable's bounds, so the icon needs setBounds to have any size.
				Drawable newsDrawable = context.getResources().getDrawable(
						R.drawable.list_network_url);
				newsDrawable.setBounds(0, 0,
						newsDrawable.getIntrinsicWidth(),
						newsDrawable.getIntrinsicHeight());
				ImageSpan imagenews = new ImageSpan(newsDrawable, "网页链接",
						ImageSpan.ALIGN_BASELINE);

				// The icon covers the link's first length-4 characters, which getAppendString left
				// as raw URL text; the last 4 hold the label. For a link at 10 of length 20, the
				// icon spans 10 to 26 and the label sits at 26 to 30.
				comment.setSpan(imagenews,
						networklist.get(i).getStart(),
						networklist.get(i).getStart()
								+ networklist.get(i).getContent().length() - 4,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				// Only a non-empty gap before this link is filled. While detail links remain,
				// setDetialSpan splits the gap around them and returns the index to resume from;
				// otherwise the whole gap becomes one discussion span.
				if (end < networklist.get(i).getStart()) {
					if (j < httpList.size()) {
						j = setDetialSpan(comment, data, httpList, j, end,
								networklist.get(i).getStart());
					} else {
						comment.setSpan(
								new DiscussClickableSpan(this, data),
								end, networklist.get(i).getStart(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					end = networklist.get(i).getStart()
							+ networklist.get(i).getContent().length();
				}

				// The URL span covers the full link, so the icon and the label respond to the same
				// span.
				comment.setSpan(
						new UrlClickableSpan(this, networklist.get(i)
								.getContent()),
						networklist.get(i).getStart(),
						networklist.get(i).getStart()
								+ networklist.get(i).getContent().length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				end = networklist.get(i).getStart()
						+ networklist.get(i).getContent().length();
			}
		}
		// With no links of either kind, the whole text is one discussion span.
		if (httpList.size() == 0 && networklist.size() == 0) {
			comment.setSpan(new DiscussClickableSpan(this, data), 0,
					contentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// Only detail links: each gap before one gets a discussion span. end moves to the
			// furthest link end seen, so overlapping links never reopen a gap.
			if (networklist.size() == 0) {
				for (HttpData httpData : httpList) {
					if (end < httpData.getStart()) {
						comment.setSpan(new DiscussClickableSpan(this, data), end,
								httpData.getStart(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					end = Math.max(end, httpData.getEnd());
				}
			}
			// end is pushed past the last detail link, so the trailing span starts after it. For
			// example, end 12 with a last detail link ending at 18 gives a tail from 18.
			int httpend = 0;
			if (httpList.size() > 0) {
				httpend = httpList.get(httpList.size() - 1).getEnd();
			}
			if (end < httpend) {
				end = httpend;
			}
			if (end < contentStr.length()) {
				comment.setSpan(new DiscussClickableSpan(this, data), end,
						contentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}

		// Receives the raw content, not the rewritten contentStr.
		RichTextUtil
				.applySpans(comment, context, data.getContent(), dmWidth / 23);
		return comment;
	}

	/**
	 * Fills the gap from start to next (the next web link's start) with discussion spans that skip
	 * detail links, beginning at index j. A detail link after next ends the walk with one span
	 * from p to next. One ending before p advances j. One starting inside the gap gets a span
	 * before it; the rest is spanned directly or, when another detail link starts before next,
	 * recursed on from one past its end. Example: gap 0 to 20 with a detail link 5 to 9 yields
	 * spans 0 to 5 and 9 to 20.
	 */
	private int setDetialSpan(SpannableString comment, DiscussList data,
			List<HttpData> httpList, int j, int start, int next) {
		// true when the remaining range has to be processed again from p
		boolean isLoop = false;
		int p = start;
		int i = j;
		for (; i < httpList.size(); i++) {
			if (next < httpList.get(i).getStart()) {
				comment.setSpan(new DiscussClickableSpan(this, data), p,
						next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			} else {
				if (p > httpList.get(i).getEnd()) {
					j = i + 1;
				} else {
					if (p < httpList.get(i).getStart()
							&& next <= httpList.get(i).getEnd()) {
						comment.setSpan(
								new DiscussClickableSpan(this, data), p,
								httpList.get(i).getStart(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						break;
					} else if (p < httpList.get(i).getStart()
							&& next > httpList.get(i).getEnd()) {
						comment.setSpan(
								new DiscussClickableSpan(this, data), p,
								httpList.get(i).getStart(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						if (httpList.size() - 1 >= i + 1
								&& next > httpList.get(i + 1).getStart()) {
							isLoop = true;
							p = httpList.get(i).getEnd() + 1;
						} else {
							comment.setSpan(
									new DiscussClickableSpan(this, data),
									httpList.get(i).getEnd(), next,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						break;
					} else if (p >= httpList.get(i).getStart()
							&& next > httpList.get(i).getEnd()) {
						if (httpList.size() - 1 >= i + 1
								&& next > httpList.get(i + 1).getStart()) {
							comment.setSpan(
									new DiscussClickableSpan(this, data),
									httpList.get(i).getEnd(), httpList.get(
											i + 1).getStart(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							isLoop = true;
							p = httpList.get(i).getEnd() + 1;
						} else {
							comment.setSpan(
									new DiscussClickableSpan(this, data),
									httpList.get(i).getEnd(), next,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

					}
				}
			}
		}
		if (isLoop) {
			return setDetialSpan(comment, data, httpList, j, p, next);
		} else {
			return j;
		}
	}

	/**
	 * For each link, copies the text from the previous link's end through the link's first
	 * length-4 characters, adds the four-character label 网页链接, then moves index to the link's end.
	 * This replaces each link's last 4 characters, so length and offsets are kept. After the last
	 * link the rest is copied. When that link ends the content, one space is added, which leaves
	 * the tail span in getCommentStr a character to cover. Example: length 30 with a link at 10 of
	 * length 20 yields 31 characters.
	 */
	private String getAppendString(List<HttpData> networklist, DiscussList data) {

		if (networklist.size() > 0) {

			StringBuffer append = new StringBuffer();
			int index = 0;
			for (int i = 0; i < networklist.size(); i++) {

				String content = data.getContent().substring(
						index,
						networklist.get(i).getStart()
								+ networklist.get(i).getContent().length() - 4);

				content += "网页链接";
				index = networklist.get(i).getStart()
						+ networklist.get(i).getContent().length();

				append.append(content);
				if (i == networklist.size() - 1) {
					if (index < data.getContent().length()) {
						append.append(data.getContent().substring(index,
								data.getContent().length()));
					}
				}

			}
			if (networklist.get(networklist.size() - 1).getStart()
					+ networklist.get(networklist.size() - 1).getContent()
							.length() == data.getContent().length()) {
				append.append(" ");
			}
			return append.toString();
		} else {
			return data.getContent();
		}
	}

}
