/*
 * Binds experience posts to list rows. getView resets each view of a recycled row through its
 * holder, sets the collect and praise icons from their flags, chooses a video preview, an image
 * grid or neither, and attaches new listeners that carry this adapter and either the position or
 * the post. Non-empty text goes through getCommentStr, which rewrites web links with
 * StringUtil.replaceLinks, places an icon and a URL span on each link, and puts detail spans on
 * the gaps. The list is held by reference, and addView appends to it in place.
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

public class HomeExpAdapter extends BaseAdapter {
	Context context;
	List<ExperienceListData> experienceListDatas;
	private LayoutInflater inflater;
	Handler handler;
	int flag;
	String className;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int with;
	private DisplayImageOptions useroptions;
	/**
	 * Only a default; the constructor replaces it with the screen width, and getCommentStr passes
	 * dmWidth / 23 on, so 720 gives 31.
	 */
	int dmWidth = 320;

	public HomeExpAdapter(Context context, String className,
			List<ExperienceListData> experienceListDatas, Handler handler,
			int flag) {
		super();
		this.className = className;
		this.context = context;
		this.experienceListDatas = experienceListDatas;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.imageLoader = ImageLoader.getInstance();
		// Video previews use the message placeholder and avatars the head placeholder; unlike
		// discussion rows, every avatar here uses the user placeholder whatever the post.
		options = ImageOptionsUtil.getOptions(0, R.drawable.message_default_image,
				ImageScaleType.EXACTLY_STRETCHED, false, true);
		useroptions = ImageOptionsUtil.getOptions(100, R.drawable.head_default,
				ImageScaleType.EXACTLY_STRETCHED, true, true);
		with = CommonUtils.dpToPx(context, 30f);
		this.flag = flag;
		dmWidth = CommonUtils.getScreenSize(context)[0];
	}

	@Override
	public int getCount() {
		// Only the count is null-safe; getItem and getView index the list directly.
		return experienceListDatas == null ? 0 : experienceListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return experienceListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the held list in place without notifyDataSetChanged, so the caller must notify; a
	 * null argument is ignored.
	 */
	public void addView(List<ExperienceListData> datas) {
		if (datas != null) {
			experienceListDatas.addAll(datas);
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ExperienceListData data = experienceListDatas.get(position);
		HomeExpViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.experience_list_item2, null);
			holder = new HomeExpViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (HomeExpViewHolder) convertView.getTag();
		}
		// With empty content the title is only hidden; text and listeners from a recycled row stay
		// on it unseen.
		if (StringUtil.isEmpty(data.getContent())) {
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(getCommentStr(data));
			holder.title.setOnTouchListener(new ActionDownListener(this));
			holder.title.setMovementMethod(LinkMovementMethod.getInstance());
		}

		holder.time.setText(data.getUserName() + "");
		holder.content.setText(DateUtils.formatFriendlyTimeFromString(data
				.getUpdateTime()));
		// Concatenating with an empty string means a null address shows as the text null.
		holder.distance.setText(data.getAddress() + "");
		// Latitude and longitude both 0 count as no location: heat-value colour and no listener.
		// The listener is cleared rather than left unset, so a recycled row cannot open the
		// previous post's map.
		if (data.getLatitude() == 0 && data.getLongitude() == 0) {
			holder.distance.setTextColor(context.getResources().getColor(
					R.color.heat_value));
			holder.distance.setOnClickListener(null);
		} else {
			holder.distance.setTextColor(context.getResources().getColor(
					R.color.link_value));
			holder.distance.setOnClickListener(new OpenMapListener(
					this, data));
		}
		// New listeners are created on each bind with the current position, so a recycled row acts
		// on the post it now shows.
		holder.picture.setOnClickListener(new HomeExpReportClickListener(this,
				position));
		holder.deleteIcon.setOnClickListener(new ItemRefreshListener(this,
				position));
		holder.commentIcon.setOnClickListener(new HomeExpShareClickListener(this,
				position));
		holder.replyCount.setOnClickListener(new HomeExpCommentClickListener(this,
				position));
		// Zero comments shows the bare label; 5 gives 评论 (5).
		String replyCount = (data.getCommentCount() == 0) ? "评论" : "评论 ("
				+ data.getCommentCount() + ")";
		holder.replyCount.setText(replyCount);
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
				.setOnClickListener(new LikeClickListener(this, position,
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
		this.imageLoader.displayImage(data.getHeadImage(),
				holder.avatar, useroptions);
		// A video preview URL takes priority over images; with neither, both containers are
		// hidden.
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

		convertView.setOnClickListener(new OpenDetailsListener(this, position));
		holder.videoPreview.setOnClickListener(new OpenVideoListener(this,
				position));
		holder.avatar.setOnClickListener(new HomeExpUserInfoClickListener(this,
				position));

		// The praise row appears only for a non-empty list, and its count text comes from
		// getPraiseCount.
		if (data.getPraiseList() != null && data.getPraiseList().size() != 0) {
			holder.gridView.setAdapter(new GridViewPriseAdapter(context, data
					.getPraiseList(), with));
			holder.moreText.setText(data.getPraiseCount() + "");
			holder.tagContainer.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.tagContainer.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		}

		holder.bottomLine.setOnClickListener(new OpenUsefulListener(
				this, data));

		return convertView;
	}

	/**
	 * The current user opens their own profile screen. Anyone else opens through ScreenManager.
	 */
	final void toUserInfo(int position) {
		Intent intent = null;
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == experienceListDatas
				.get(position).getUserInfoId()) {
			intent = new Intent(context, UserInfoActivity.class);
			context.startActivity(intent);
		} else {
			ScreenManager.getInstance().startNewFriendInfoActivity(context,
					experienceListDatas.get(position).getUserInfoId(), 0, "", 0);
		}
	}

	/**
	 * 删除弹窗
	 */
	public void showDeleteDialog(int position) {
		CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.setTitle("提示");
		dialog.setMessage("确定要删除该体验吗？");
		// Only the confirm button carries the position.
		dialog.setPositiveButton("确定", new DeleteConfirmListener(this, position));
		dialog.setNegativeButton("取消", new DialogDismissListener(this));
		dialog.create().show();
	}

	/**
	 * 弹出底部菜单
	 */
	private void createMenuDialog(int position) {
		// For the viewer's own post, the first item reads 修改 with a NoOpClickListener. The second
		// keeps its layout text and gets DeleteDialogClickListener with the position and dialog.
		// For others, the first shows 收藏 or 取消收藏 by isCollect and the second reads 举报.
		final Dialog dialog = new Dialog(context, R.style.DialogStyleBottom);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.menu_dialog_information, null);
		final TextView modify = (TextView) layout
				.findViewById(R.id.menu_dialog_modify);
		final TextView report = (TextView) layout
				.findViewById(R.id.menu_dialog_report);
		if (experienceListDatas.get(position).getUserInfoId() == LoginSuccessInfo
				.getInstance(context).getUserInfoId()) {
			modify.setText("修改");
			modify.setOnClickListener(new NoOpClickListener(this));
			report.setOnClickListener(new DeleteDialogClickListener(this, position,
					dialog));
		} else {
			if (experienceListDatas.get(position).getIsCollect() == 0) {
				modify.setText("收藏");
			} else {
				modify.setText("取消收藏");
			}
			modify.setOnClickListener(new DialogOkClickListener(this, dialog,
					position));
			report.setText("举报");
			report.setOnClickListener(new DialogCancelClickListener(this, dialog,
					position));
		}
		dialog.setContentView(layout);
		dialog.show();

	}

	/**
	 * Links are parsed from the raw content, but every span is placed on contentStr, so
	 * replaceLinks must keep each link at its parsed offset and length. end tracks the first
	 * uncovered offset, and each non-empty gap before a link gets a detail span. Example: a link
	 * at 4 of length 15 in 25 characters gives a detail span 0 to 4, an icon 4 to 15, a URL span 4
	 * to 19 and a tail span 19 to 25.
	 */
	private SpannableString getCommentStr(ExperienceListData data) {

		List<HttpData> httpList = StringUtil.parseLinks(data.getContent());
		String contentStr = StringUtil.replaceLinks(httpList, data.getContent()
				.toString());
		SpannableString comment = new SpannableString(contentStr);

		if (httpList.size() > 0) {
			int end = 0;
			for (int i = 0; i < httpList.size(); i++) {

				// A new drawable for each link, bounded to its intrinsic size, since ImageSpan
				// draws with the drawable's bounds.
				Drawable newsDrawable = context.getResources().getDrawable(
						R.drawable.list_network_url);
				newsDrawable.setBounds(0, 0,
						newsDrawable.getIntrinsicWidth(),
						newsDrawable.getIntrinsicHeight());
				ImageSpan imagenews = new ImageSpan(newsDrawable, "网页链接",
						ImageSpan.ALIGN_BASELINE);

				// The icon covers the link's first length-4 characters; the URL span below covers
				// the full length, icon included.
				comment.setSpan(imagenews,
						httpList.get(i).getStart(),
						httpList.get(i).getStart()
								+ httpList.get(i).getContent().length() - 4,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				if (end < httpList.get(i).getStart()) {

					comment.setSpan(
							new DetailsLinkSpan(this, data), end,
							httpList.get(i).getStart(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					end = httpList.get(i).getStart()
							+ httpList.get(i).getContent().length();
				}

				comment.setSpan(
						new UrlSpan(this, httpList
								.get(i).getContent()),
						httpList.get(i).getStart(),
						httpList.get(i).getStart()
								+ httpList.get(i).getContent().length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				end = httpList.get(i).getStart()
						+ httpList.get(i).getContent().length();
			}
			// Text after the last link also gets a detail span, so every character outside links
			// is covered.
			if (end < contentStr.length()) {
				comment.setSpan(new DetailsLinkSpan(this, data),
						end, contentStr.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			// With no links, the whole text is one detail span.
			comment.setSpan(new DetailsLinkSpan(this, data), 0,
					contentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// Receives the rewritten contentStr together with dmWidth / 23.
		RichTextUtil
				.applySpans(comment, context, contentStr, dmWidth / 23);
		return comment;
	}
}
