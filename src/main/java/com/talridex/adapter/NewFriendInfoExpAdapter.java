/*
 * Binds a list of experience entries to list rows, reusing one inflated row layout per row through
 * a view holder. getView fills each row's text, date, address, comment count, collect and praise
 * state, avatar, video thumbnail or image grid, and praising users. It attaches listeners that
 * receive this adapter and the row position or entry. getCommentStr rebuilds the content through
 * getAppendString, so each parsed link keeps its length but ends in a "网页链接" label, then lays
 * icon, link and details spans over that text. toUserInfo, createMenuDialog and showDeleteDialog
 * act on the entry at a position, comparing it with the logged-in user from LoginSuccessInfo.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 体验
 */
public class NewFriendInfoExpAdapter extends BaseAdapter {
	private int layoutImageWidth;

	/** 上下文 */
	Context context;

	/** 数据 */
	List<ExperienceListData> experienceListDatas;

	/** 获取Layout实例对象 */
	private LayoutInflater inflater;

	/** 图片加载工具 */
	private ImageLoader imageLoader;

	/** 图片加载工具可选类 */
	private DisplayImageOptions options;
	
	/*用户头像*/
	private DisplayImageOptions useroptions;

	/** 消息处理 */
	Handler handler;

	/** 布局宽度 */
	private int with;

	/** 外部界面名字 */
	String className;

	/** 标志位 */
	int flag;

	/**
	 * Holds the praise and disagree-selected icons, loaded once in the constructor.
	 */
	private List<Drawable> drawables;

	private Drawable drawableCollect;

	private Drawable drawableCollected;

	private Drawable drawableAmend;

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param adapter 数据
	 */
	public NewFriendInfoExpAdapter(Context context,String className,
			List<ExperienceListData> adapter, Handler handler, int flag) {
		this.className = className;
		this.context = context;
		experienceListDatas = adapter;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.imageLoader = ImageLoader.getInstance();
		// Content images use the ic_empty placeholder; avatars below use default_photo with their
		// own options.
		this.options = ImageOptionsUtil.getOptions(0,
				R.drawable.ic_empty, ImageScaleType.EXACTLY_STRETCHED,
				true, true);
		this.useroptions = ImageOptionsUtil.getOptions(100,
				R.drawable.default_photo, ImageScaleType.EXACTLY_STRETCHED,
				true, true);
		// 30 dp in pixels, passed to every GridViewPriseAdapter; at a 3x density this is 90 px.
		with = CommonUtils.dpToPx(context, 30.0F);
		this.flag = flag;

		// Drawables are loaded once here rather than per row in getView.
		drawables = new ArrayList<Drawable>();
		drawables
		        .add(context.getResources().getDrawable(R.drawable.ic_praised));
		drawables.add(context.getResources().getDrawable(
		        R.drawable.ic_disagree_selected));

		// Replaces the 320 default of dmWidth, since field initializers run before the constructor
		// body; getCommentStr later divides this width by 23.
		dmWidth = CommonUtils.getScreenSize(context)[0];
		drawableCollect = context.getResources().getDrawable(
		        R.drawable.ic_collect);
		// A Drawable needs bounds before it can be drawn inline with text, so each one is sized to
		// its minimum dimensions here.
		drawableCollect.setBounds(0, 0, drawableCollect.getMinimumWidth(),
		        drawableCollect.getMinimumHeight());
		drawableCollected = context.getResources().getDrawable(
		        R.drawable.ic_collected);
		drawableCollected.setBounds(0, 0, drawableCollect.getMinimumWidth(),
		        drawableCollect.getMinimumHeight());
		drawableAmend = context.getResources().getDrawable(R.drawable.ic_bianji);
		drawableAmend.setBounds(0, 0, drawableAmend.getMinimumWidth(),
		        drawableAmend.getMinimumHeight());
	}

	// 适配器的方法
	/**
	 * @return 体验的数量
	 */
	@Override
	public int getCount() {
		// A null list gives zero rows; getItem and getView still expect a non-null list.
		return experienceListDatas == null ? 0 : experienceListDatas.size();
	}

	/**
	 * 返回体验对象
	 * @param position 下标
	 * @return 第position个体验对象
	 */
	@Override
	public Object getItem(int position) {
		return experienceListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends in place to the list given to the constructor and ignores null; the list view only
	 * redraws after notifyDataSetChanged.
	 */
	public void addView(List<ExperienceListData> data) {
		if (data != null) {
			experienceListDatas.addAll(data);
		}
	}

	/** 屏幕的的宽度 */
	int dmWidth = 320;

	/**
	 * 获得单个的行视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExperienceListData experienceListData = experienceListDatas
		        .get(position);
		ExperienceViewHolder holder;
		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in its tag is reused. Every branch below sets its views both ways so recycled rows carry
		// no stale state.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_exp_entry, null);
			holder = new ExperienceViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ExperienceViewHolder) convertView.getTag();
		}
		// Empty content hides the title; otherwise the span-built text is shown.
		if (StringUtil.isEmpty(experienceListData.getContent())) {
			holder.titleText.setVisibility(View.GONE);
		} else {
			holder.titleText.setVisibility(View.VISIBLE);
			holder.titleText.setText(getCommentStr(experienceListData));
			// LinkMovementMethod lets the clickable spans from getCommentStr receive taps.
			holder.titleText.setOnTouchListener(new NewFriendInfoExpTouchListener(this));
			holder.titleText
			        .setMovementMethod(LinkMovementMethod.getInstance());
		}
		holder.subText.setText(experienceListData.getUserName() + "");
		holder.dateText.setText(DateUtils
		        .formatFriendlyTimeFromString(experienceListData.getUpdateTime()));

		holder.contentText.setText(experienceListData.getAddress() + "");
		// A latitude and longitude of exactly 0 both mean no location: the address is drawn in the
		// normal item color and made unclickable.
		if (experienceListData.getLatitude() == 0
		        && experienceListData.getLongitude() == 0) {
			holder.contentText.setTextColor(context.getResources().getColor(
			        R.color.app_item_middle_text));
			holder.contentText.setOnClickListener(null);
			holder.contentText.setClickable(false);
		} else {
			holder.contentText.setTextColor(context.getResources().getColor(
			        R.color.location_text_color));
			holder.contentText
			        .setOnClickListener(new ExperienceLocationListener(this,
			                experienceListData));
		}
		holder.praiseIcon.setOnClickListener(new ExperienceLikeListener(this,
		        position, holder.praiseIcon));
		holder.iconImage.setOnClickListener(new MenuDialogListener(this, position));
		holder.shareIcon
		        .setOnClickListener(new FriendDeleteActionListener(this, position));
		holder.commentIcon.setOnClickListener(new ExperienceActionListener(this,
		        position));
		holder.countText.setOnClickListener(new FriendRequestListener(this, position));
		// Zero comments shows "评论"; for example, 5 comments shows "评论 (5)".
		String commentCount = experienceListData.getCommentCount() == 0 ? "评论"
		        : "评论 (" + experienceListData.getCommentCount() + ")";
		holder.countText.setText(commentCount);
		// An isCollect of 0 shows the uncollected icon and background; any other value shows the
		// selected pair.
		if (experienceListData.getIsCollect() == 0) {
			holder.shareIcon.setImageResource(R.drawable.ic_collect);
			holder.shareIcon
			        .setBackgroundResource(R.drawable.friend_action_mid_bar);
		} else {
			holder.shareIcon.setImageResource(R.drawable.ic_collected);
			holder.shareIcon
			        .setBackgroundResource(R.drawable.friend_action_mid_bar_selected);
		}
		holder.praiseIcon.setOnClickListener(new ExperienceLikeListener(this,
		        position, holder.praiseIcon));
		// An isPraise of 0 shows ic_praised on the normal bar; any other value shows the selected
		// pair.
		if (experienceListData.getIsPraise() == 0) {
			holder.praiseIcon.setImageResource(R.drawable.ic_praised);
			holder.praiseIcon
			        .setBackgroundResource(R.drawable.friend_action_mid_bar);
		} else {
			holder.praiseIcon.setImageResource(R.drawable.ic_disagree_selected);
			holder.praiseIcon
			        .setBackgroundResource(R.drawable.friend_action_mid_bar_selected);
		}
		imageLoader.displayImage(experienceListData.getHeadImage(),
		        holder.avatarImage, useroptions);
		// A video thumbnail URL takes precedence: its footer is shown and the image grid hidden
		// even if image URLs exist.
		if (!StringUtil.isEmpty(experienceListData.getVideoImageUrl())) {
			holder.footerLayout.setVisibility(View.VISIBLE);
			holder.layoutBox.setVisibility(View.GONE);
			imageLoader.displayImage(experienceListData.getVideoImageUrl(),
			        holder.photoImage, options);
		} else {
			// Without a video, a non-empty image list fills the grid; with neither, both areas are
			// hidden.
			if (experienceListData.getImageUrl() != null
			        && experienceListData.getImageUrl().size() > 0) {
				holder.avatarHelper.setImages(experienceListData
				        .getImageUrl());
				holder.layoutBox.setVisibility(View.VISIBLE);
				holder.footerLayout.setVisibility(View.GONE);
			} else {
				holder.layoutBox.setVisibility(View.GONE);
				holder.footerLayout.setVisibility(View.GONE);
			}
		}
		convertView.setOnClickListener(new ExperienceDetailsListener(this, position));
		holder.photoImage.setOnClickListener(new ExperienceVideoListener(this,
		        position));
		holder.avatarImage.setOnClickListener(new NewFriendInfoExpUserInfoClickListener(this,
		        position));
		// The praise grid and its divider appear only when the praise list has entries, with the
		// praise count shown beside them.
		if (experienceListData.getPraiseList() == null
		        || experienceListData.getPraiseList().size() == 0) {
			holder.imageContainer.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		} else {
			GridViewPriseAdapter gridViewPriseAdapter = new GridViewPriseAdapter(
			        context, experienceListData.getPraiseList(), with);
			holder.gridView.setAdapter(gridViewPriseAdapter);
			holder.tagText.setText(experienceListData.getPraiseCount() + "");
			holder.imageContainer.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		holder.bottomDivider.setOnClickListener(new UsefulClickListener(this, experienceListData));
		return convertView;
	}

	/**
	 * 跳转到用户信息界面
	 */
	final void toUserInfo(int position) {
		long userInfoId = LoginSuccessInfo.getInstance(context).getUserInfoId();
		// The current user's own entry opens their own profile screen. Any other entry goes
		// through ScreenManager.
		if (userInfoId == experienceListDatas.get(position).getUserInfoId()) {
			Intent intent = new Intent(context, UserInfoActivity.class);
			context.startActivity(intent);
		} else {
		
			ScreenManager.getInstance().startNewFriendInfoActivity(context,
					experienceListDatas.get(position).getUserInfoId(),0,"",0);
		}
	}

	/**
	 * Builds a two-action menu for the entry at position. For the current user's own entry, the
	 * actions are "修改" and delete. For anyone else's, they are a collect toggle and "举报".
	 */
	final void createMenuDialog(int position) {
		Dialog builder = new Dialog(context, R.style.MyMenuDialog);
		LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.choose_photo_layout, null);
		TextView updatePhotoText = (TextView) dialogView
		        .findViewById(R.id.take_photo_text);
		TextView choosePhotoText = (TextView) dialogView
		        .findViewById(R.id.select_photo_text);
		if (experienceListDatas.get(position).getUserInfoId() == LoginSuccessInfo
		        .getInstance(context).getUserInfoId()) {
			updatePhotoText.setText("修改");
			updatePhotoText.setOnClickListener(new EmptyClickListener(this));
			choosePhotoText
			        .setOnClickListener(new DeleteFriendDialogListener(this, position,
			                builder));
		} else {
			// The first action's label follows the entry's current collect state.
			if (experienceListDatas.get(position).getIsCollect() == 0) {
				updatePhotoText.setText("收藏");
			} else {
				updatePhotoText.setText("取消收藏");
			}
			updatePhotoText.setOnClickListener(new NewFriendInfoExpCollectListener(this,
			        builder, position));
			choosePhotoText.setText("举报");
			choosePhotoText.setOnClickListener(new BlockConfirmListener(this, builder,
			        position));
		}

		builder.setContentView(dialogView);
		builder.show();
	}

	/**
	 * 删除体验确认对话框
	 */
	public void showDeleteDialog(int position) {
		// Confirmation before deleting; the confirm listener gets this adapter and the position.
		CustomDialogBuilder builder = new CustomDialogBuilder(
		        context);
		builder.setTitle("提示");
		builder.setMessage("确定要删除该体验吗？");
		builder.setPositiveButton("确定", new ConfirmDialogListener(this, position));
		builder.setNegativeButton("取消", new DismissDialogListener(this));
		builder.create().show();
	}

	/**
	 * Builds the displayed content with clickable parts. Each link's kept prefix becomes a web
	 * icon, and each full link range opens the link. Text before, between and after links opens
	 * the entry's details. Offsets from parseLinks can be reused because getAppendString keeps
	 * every link's length unchanged.
	 */
	private SpannableString getCommentStr(ExperienceListData experience) {// ，外加外链接的点击事件

		List<HttpData> httpDatas = StringUtil.parseLinks(experience
		        .getContent());

		String str = getAppendString(httpDatas, experience);
		SpannableString spannableString = new SpannableString(str);// 显示的字符串

		// curStart tracks the end of the previous link, so each gap of plain text gets its own
		// details span.
		if (httpDatas.size() > 0) {
			int curStart = 0;
			for (int i = 0; i < httpDatas.size(); i++) {

				Drawable d = context.getResources().getDrawable(
				        R.drawable.ic_web);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				ImageSpan span = new ImageSpan(d, "网页链接",
				        ImageSpan.ALIGN_BASELINE);

				// The icon covers only the first length-4 characters of the link, leaving the
				// appended four-character label visible after it.
				spannableString.setSpan(span, httpDatas.get(i).getStart(),
				        httpDatas.get(i).getStart()
				        + httpDatas.get(i).getContent().length() - 4,
				        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				// A details span is added only when there is plain text between the previous link
				// and this one; adjacent links get none.
				if (curStart < httpDatas.get(i).getStart()) {
					spannableString.setSpan(new ExperienceDetailsSpan(this, experience),
					        curStart, httpDatas.get(i).getStart(),
					        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 这里给字符串添加了一个点击事件
					int linkEnd = httpDatas.get(i).getStart()
					        + httpDatas.get(i).getContent().length();
				}

				LinkClickSpan linkClickSpan = new LinkClickSpan(this, httpDatas
				        .get(i).getContent());
				// The click span covers the whole link range, icon and label together.
				spannableString.setSpan(linkClickSpan, httpDatas.get(i)
				        .getStart(), httpDatas.get(i).getStart()
				        + httpDatas.get(i).getContent().length(),
				        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				curStart = httpDatas.get(i).getStart()
				        + httpDatas.get(i).getContent().length();

			}

			// Text after the last link, including the space getAppendString may add, opens the
			// details.
			if (curStart < str.length()) {
				spannableString.setSpan(new ExperienceDetailsSpan(this, experience),
				        curStart, str.length(),
				        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			// With no links, the whole string opens the details.
			spannableString.setSpan(new ExperienceDetailsSpan(this, experience), 0,
			        str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Receives the screen width over 23, for example 1080 / 23 = 46.
		RichTextUtil.applySpans(spannableString, context, str,
		        dmWidth
		        / 23);
		return spannableString;
	}

	/**
	 * @param httpDatas 外链接
	 * @param experience 体验
	 * @return 转入外链接转成和网页链接一样的内容
	 */
	private String getAppendString(List<HttpData> httpDatas,
	        ExperienceListData experience) {
		if (httpDatas.size() > 0) {
			String tempContent = "";
			int curStart = 0;
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < httpDatas.size(); i++) {
				// Copies from the end of the previous link up to four characters before the end of
				// this one.
				tempContent = experience.getContent().substring(
				        curStart,
				        httpDatas.get(i).getStart()
				                + httpDatas.get(i).getContent().length() - 4);
				tempContent += "网页链接";
				curStart = httpDatas.get(i).getStart()
				        + httpDatas.get(i).getContent().length();
				stringBuffer.append(tempContent);
				// Only after the last link is the remaining tail of the content appended.
				if (i == httpDatas.size() - 1
				        && curStart < experience.getContent().length()) {
					stringBuffer.append(experience.getContent().substring(
					        curStart, experience.getContent().length()));
				}
			}

			// When the last link ends the content, one space is appended, so the text extends past
			// the link span and that space gets a details span in getCommentStr.
			if ((httpDatas.get(httpDatas.size() - 1).getStart() + httpDatas
			        .get(httpDatas.size() - 1).getContent().length()) == experience
			        .getContent().length()) {
				stringBuffer.append(" ");
			}
			return stringBuffer.toString();
		}
		// Without links, the content is returned unchanged.
		return experience.getContent();
	}
}
