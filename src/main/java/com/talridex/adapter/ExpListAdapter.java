/*
 * Binds a list of experience posts to list rows, reusing each inflated row through a view holder
 * kept in the row's tag. getView fills one row from one ExperienceListData: text, address, collect
 * and praise icons, avatar, media and the praise grid. It also wires click handlers that receive
 * this adapter and the row position. Post text first passes through getAppendString, which
 * replaces the tail of each parsed link with a fixed label. getCommentStr then lays image, link
 * and title spans over that text at the original link offsets. The adapter keeps the caller's list
 * object itself, so changes made by addView or by the caller appear once the list is refreshed.
 */
package com.talridex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewParent;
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

public class ExpListAdapter extends BaseAdapter {
	List<ExperienceListData> experienceListDatas;
	private LayoutInflater inflater;
	Context context;
	Handler handler;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions useroptions;
	private int with;
	String className;
	int flag;
	public ExpListAdapter(Context context,String className, List<ExperienceListData> listDatas,
			Handler handler, int flag) {
		this.className = className;
		this.context = context;
		this.experienceListDatas = listDatas;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		imageLoader = ImageLoader.getInstance();
		options = ImageOptionsUtil.buildOptions(
				0,
				R.drawable.ic_empty, ImageScaleType.EXACTLY_STRETCHED, true,
				true);
		// 加载头像
		useroptions = ImageOptionsUtil.buildOptions(
				100, R.drawable.default_useravatar,
				ImageScaleType.EXACTLY_STRETCHED, true, true);
		// 30 dp in pixels, handed to every praise grid adapter built in getView.
		with = CommonUtils.dpToPx(context, 30);
		this.flag = flag;
		// Element 0 of the screen size becomes dmWidth, which later sets the rich-text size in
		// getCommentStr.
		dmWidth = CommonUtils.getScreenSize(context)[0];
	}

	@Override
	public int getCount() {
		// Only the count tolerates a null list. getItem and getView index the list directly.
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
	 * Appends to the shared list without notifying observers. The caller must call
	 * notifyDataSetChanged to redraw.
	 */
	public void addView(List<ExperienceListData> list) {
		if (list != null)
			experienceListDatas.addAll(list);
	}
	/**
	 * Field initializers run before the constructor body, so this 320 is always overwritten by the
	 * screen width set in the constructor.
	 */
	int dmWidth = 320;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The position must be valid for the current list, or get throws.
		final ExperienceListData data = experienceListDatas.get(position);
		final ExpListViewHolder holder;
		// A new row gets a holder stored as its tag. A recycled row reuses that holder, so every
		// branch below must reset whatever the previous item changed.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exp_item_list, null);
			holder = new ExpListViewHolder(this, convertView);

			convertView.setTag(holder);
		} else
			holder = (ExpListViewHolder) convertView.getTag();

		// Blank content hides the text view entirely, and its spans and listeners from an earlier
		// item are left in place.
		if (StringUtil.isBlank(data.getContent())) {
			holder.titleView.setVisibility(View.GONE);
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(getCommentStr(data));
			// On press, the grandparent of the text view is told not to intercept, so the pressed
			// link span is not stolen. Move, cancel and release give interception back, so a drag
			// can still scroll the list.
			holder.titleView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						ViewParent parent1 = v.getParent();
						// Either parent level can be missing while the row is detached, so each
						// step stops quietly on null.
						if (parent1 == null)
							break;
						ViewParent parent11 = parent1.getParent();
						if (parent11 == null)
							break;
						parent11.requestDisallowInterceptTouchEvent(false);
						break;

					case MotionEvent.ACTION_DOWN:
						ViewParent parent2 = v.getParent();
						if (parent2 == null)
							break;
						ViewParent parent22 = parent2.getParent();
						if (parent22 == null)
							break;
						parent22.requestDisallowInterceptTouchEvent(true);
						break;
					}
					// Returning false lets the event continue to the view's own touch handling,
					// which the movement method below uses to fire clickable spans.
					return false;
				}
			});
			// Without a LinkMovementMethod, the clickable spans built in getCommentStr would not
			// react to taps.
			holder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
		}

		holder.timeView.setText(data.getUserName() + "");
		holder.dateView.setText(DateUtils.formatFriendlyTimeFromString(data
				.getUpdateTime()));
		holder.contentView.setText(data.getAddress() + "");
		// A location of exactly (0, 0) counts as no location. The address is drawn in the default
		// colour and made unclickable.
		if (data.getLatitude() == 0 && data.getLongitude() == 0) {
			holder.contentView.setTextColor(context.getResources().getColor(
					R.color.item_address_default));
			// The listener is cleared explicitly because a recycled row may still hold one from an
			// item that had coordinates.
			holder.contentView.setOnClickListener(null);
			holder.contentView.setClickable(false);

		} else {
			holder.contentView.setTextColor(context.getResources().getColor(
					R.color.item_address_selected));

			// setOnClickListener also makes the view clickable again, which undoes the
			// setClickable(false) of the other branch.
			holder.contentView.setOnClickListener(new ExpLocationClickListener(this, data));
		}
		holder.levelIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				createMenuDialog(position);
			}
		});

		holder.commentIcon.setOnClickListener(new ExpDeleteMessageListener(this, position));
		holder.likeIcon.setOnClickListener(new ExpReplyClickListener(this, position));
		holder.statusView.setOnClickListener(new ExpCollectMessageListener(this, position));

		// For example, 0 comments shows "评论" and 3 shows "评论 (3)".
		String comentCount = (data.getCommentCount() == 0 ? "评论" : "评论 ("
				+ data.getCommentCount() + ")");
		holder.statusView.setText(comentCount);
		// isCollect 0 selects the unselected icon and background. Any other value selects the
		// selected pair.
		if (data.getIsCollect() == 0) {
			holder.commentIcon.setImageResource(R.drawable.ic_listen_collect);
			holder.commentIcon.setBackgroundResource(R.drawable.bg_action);
		} else {
			holder.commentIcon
					.setImageResource(R.drawable.ic_listen_collected);
			holder.commentIcon
					.setBackgroundResource(R.drawable.bg_action_selected);

		}
		holder.shareIcon.setOnClickListener(new ExpCollectClickListener(this, position, holder.shareIcon));
		// The same 0-versus-other rule uses isPraise to pick the like icon state.
		if (data.getIsPraise() == 0) {
			holder.shareIcon.setImageResource(R.drawable.ic_listen_like);
			holder.shareIcon.setBackgroundResource(R.drawable.bg_action);

		} else {
			holder.shareIcon.setImageResource(R.drawable.ic_listen_liked);
			holder.shareIcon
					.setBackgroundResource(R.drawable.bg_action_selected);
		}
		// 显示用户头像
		imageLoader.displayImage(data.getHeadImage(), holder.avatarView,
				useroptions);
		// A video thumbnail takes priority over an image list. When neither is present, both media
		// layouts are hidden.
		if (!StringUtil.isBlank(data.getVideoImageUrl())) {
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.photoLayout.setVisibility(View.GONE);
			imageLoader.displayImage(data.getVideoImageUrl(), holder.photoView,
					options);
		} else if (data.getImageUrl() != null && data.getImageUrl().size() > 0) {
			holder.imageLoader.setImages(data.getImageUrl());
			holder.photoLayout.setVisibility(View.VISIBLE);
			holder.headerLayout.setVisibility(View.GONE);
		} else {
			holder.photoLayout.setVisibility(View.GONE);
			holder.headerLayout.setVisibility(View.GONE);

		}
		// The whole row opens details for this position. Child views with their own listeners take
		// their clicks first.
		convertView.setOnClickListener(new ExpDetailsClickListener(this, position));
		holder.photoView.setOnClickListener(new ExpVideoClickListener(this, position));
		holder.avatarView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toUserInfo(position);
			}
		});
		// The praise grid and its divider show only when the praise list is non-empty. The count
		// shown comes from getPraiseCount, not from the list size.
		if (data.getPraiseList() != null && data.getPraiseList().size() != 0) {
			holder.gridView.setAdapter(new GridViewPriseAdapter(context, data
					.getPraiseList(), with));
			holder.countView.setText(data.getPraiseCount() + "");
			holder.actionLayout.setVisibility(View.VISIBLE);
			holder.dividerView.setVisibility(View.VISIBLE);
		} else {
			holder.actionLayout.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
		}
		holder.footerView.setOnClickListener(new ExpUsefulClickListener(this, data));
		return convertView;
	}

	// 自己的体验跳转到个人信息，否则打开聊天
	final void toUserInfo(int position) {
		// Compares the logged-in user's id with the poster's id to choose between the own profile
		// screen and the friend screen.
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == experienceListDatas
				.get(position).getUserInfoId()) {
			Intent intent = new Intent(context, UserInfoActivity.class);
			context.startActivity(intent);

		} else {
			ScreenManager.getInstance().startNewFriendInfoActivity(context,
					experienceListDatas.get(position).getUserInfoId(), 0, "", 0);
		}
	}

	/**
	 * Builds a borderless dialog whose two text entries depend on ownership. The owner gets an
	 * edit entry and a delete entry. Others get collect or uncollect, plus report.
	 */
	final void createMenuDialog(final int position) {
		final Dialog dialog = new Dialog(context, R.style.dialog_no_border);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_exp_delete_dialog, null);
		final TextView firstMessage = (TextView) view
				.findViewById(R.id.firstMessage);
		final TextView secondMessage = (TextView) view
				.findViewById(R.id.secondMessage);
		// The same ownership test as toUserInfo decides which pair of actions is offered.
		if (experienceListDatas.get(position).getUserInfoId() == LoginSuccessInfo
				.getInstance(context).getUserInfoId()) {
			firstMessage.setText("修改");
			firstMessage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			secondMessage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The confirmation dialog opens before this menu closes, and it is the one
					// that receives the position.
					showDeleteDialog(position);
					dialog.dismiss();
				}
			});

		} else {
			// The label follows the current isCollect value. For example, 0 offers "收藏" and any
			// other value offers "取消收藏".
			if (experienceListDatas.get(position).getIsCollect() == 0) {
				firstMessage.setText("收藏");
			} else {
				firstMessage.setText("取消收藏");
			}

			// Both non-owner listeners get the dialog, so they can close it themselves.
			firstMessage.setOnClickListener(new ExpConfirmMessageListener(this, dialog, position));
			secondMessage.setText("举报");
			secondMessage.setOnClickListener(new ExpSecondMessageListener(this, dialog, position));

		}

		dialog.setContentView(view);
		dialog.show();
	}

	// 显示删除的dialog
	public void showDeleteDialog(final int position) {
		// Asks for confirmation. Only the positive button, through ExpPositionMessageListener,
		// acts on the position. The negative button only dismisses.
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle("提示");
		builder.setMessage("确定要删除该体验吗？");
		builder.setPositiveButton("确定", new ExpPositionMessageListener(this, position));
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Spans are placed using the offsets from parseLinks on the original content. This works
	 * because getAppendString keeps every link segment at its original length.
	 */
	private SpannableString getCommentStr(final ExperienceListData data) {

		List<HttpData> linkParses = StringUtil.parseLinks(data
				.getContent());
		String dstStr = getAppendString(linkParses, data);
		SpannableString spannableString = new SpannableString(dstStr);
		int start = 0;
		// For each link, an image span covers the kept URL prefix, a title span covers any gap
		// before it, and a link span covers the whole segment including the label.
		if (linkParses.size() > 0) {
			for (int i = 0; i < linkParses.size(); i++) {
				// 图片
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.label);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());

				ImageSpan span = new ImageSpan(drawable, "网页链接",
						ImageSpan.ALIGN_BASELINE);

				// The image span ends 4 characters early, leaving the 4-character label "网页链接" as
				// visible text after the image.
				spannableString.setSpan(
						span,
						linkParses.get(i).getStart(),
						linkParses.get(i).getStart()
								+ linkParses.get(i).getContent().length() - 4,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				if (start < linkParses.get(i).getStart()) {
					spannableString.setSpan(new ExpTitleSpan(this, data),
							start, linkParses.get(i).getStart(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					start = linkParses.get(i).getStart()
							+ linkParses.get(i).getContent().length();
				}

				ExpLinkSpan linkSpanned = new ExpLinkSpan(this, linkParses.get(
						i).getContent());
				spannableString.setSpan(
						linkSpanned,
						linkParses.get(i).getStart(),
						linkParses.get(i).getStart()
								+ linkParses.get(i).getContent().length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				start = linkParses.get(i).getStart()
						+ linkParses.get(i).getContent().length();
			}
			// Text after the last link gets a title span. That includes the single space
			// getAppendString adds when a link ends the content.
			if (start < dstStr.length()) {
				spannableString.setSpan(new ExpTitleSpan(this, data), start,
						dstStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			// With no links, one title span covers the whole text.
			spannableString.setSpan(new ExpTitleSpan(this, data), 0, dstStr
					.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		// For example, a 1080-pixel-wide screen passes 1080 / 23 = 46.
		RichTextUtil.applyRichText(spannableString, context, dstStr,
				dmWidth / 23);
		return spannableString;

	}

	/**
	 * Rebuilds the content, cutting each link 4 characters short and appending the 4-character
	 * label. Each link segment therefore keeps its original length. For example, a 13-character
	 * link at offset 4 becomes 9 URL characters plus the label and still ends at 17.
	 */
	private String getAppendString(List<HttpData> linkParses,
			ExperienceListData data) {

		if (linkParses.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			int start = 0;
			for (int i = 0; i < linkParses.size(); i++) {
				// Each piece runs from the end of the previous link to 4 characters before the end
				// of this link.
				String temp = data.getContent().substring(
						start,
						linkParses.get(i).getStart()
								+ linkParses.get(i).getContent().length() - 4);
				temp += "网页链接";
				start = linkParses.get(i).getStart()
						+ linkParses.get(i).getContent().length();
				buffer.append(temp);
				// Only after the last link is the rest of the content copied.
				if (i == linkParses.size() - 1) {
					if (start < data.getContent().length()) {
						buffer.append(data.getContent().substring(start,
								data.getContent().length()));
					}
				}
			}
			// When the last link reaches the very end of the content, a space is appended so the
			// text does not end inside that link's span.
			if (linkParses.get(linkParses.size() - 1).getStart()
					+ linkParses.get(linkParses.size() - 1).getContent()
							.length() == data.getContent().length()) {
				buffer.append(" ");
			}

			return buffer.toString();

		} else {
			return data.getContent();
		}
	}
}
