/*
 * Shows notice rows, each with an optional type image, a head image, name, time, address, content,
 * type name and emoji-rendered type content. getView binds a row and attaches two listeners. A
 * head tap goes through toUserInfo, which picks a profile screen from the row's flag and whether
 * the row belongs to the logged-in user. A row tap opens a detail screen chosen by the row's type
 * code. The shared list is read at bind and at click time, and it grows in place through addView.
 */
package com.talridex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnNoticeCollectListData;
import com.talridex.merchant.MerchantCityInfoActivity;
import com.talridex.merchant.MerchantForumInfoActivity;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.ui.im.NewFriendInfoActivity;
import com.talridex.ui.personal.ExperienceDetailsActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.EmojiUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;
import com.talridex.util.DateUtils;
import com.talridex.util.xmpp.ScreenManager;

import java.util.List;

public class NoticeCollectAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference from the constructor; addView grows it and every click reads from it.
	 */
	private List<WkReturnNoticeCollectListData.CollectList> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions useroptions;
	/**
	 * First element of CommonUtils.getScreenSize. Divided by 23 it gives the size passed to
	 * EmojiUtils.setEmojiText, e.g. 1080 / 23 = 46 with integer division.
	 */
	private int dmWidth;
	private DisplayImageOptions merchantOptions;

	public NoticeCollectAdapter(Context context,
			List<WkReturnNoticeCollectListData.CollectList> list,
			ImageLoader imageLoader) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		// useroptions serves every head image here and options the type image.
		useroptions = ImageOptionsUtil.getHeadOptions(true, true, true);
		options = ImageOptionsUtil.getImageOptions(false, true);
		merchantOptions = ImageOptionsUtil
				.getScaledOptions(5, R.drawable.merchant_defaultimg,
						ImageScaleType.EXACTLY, true, true);
		dmWidth = CommonUtils.getScreenSize(context)[0];

	}

	/**
	 * Null is ignored; otherwise rows are appended to the constructor's list in place and appear
	 * after notifyDataSetChanged.
	 */
	public void addView(List<WkReturnNoticeCollectListData.CollectList> list) {
		if (list != null) {

			this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions; since addView only appends, existing rows keep their ids.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final WkReturnNoticeCollectListData.CollectList friend = list
				.get(position);

		final NoticeShareHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_discuss_list, null);
			holder = new NoticeShareHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (NoticeShareHolder) convertView.getTag();
		}

		// Both branches set visibility, since a recycled row may arrive in the other state.
		if (StringUtil.isEmpty(friend.getTypeImageUrl())) {
			holder.typeImage.setVisibility(View.GONE);
		} else {
			holder.typeImage.setVisibility(View.VISIBLE);
			if (StringUtil.isHttpUrl(friend.getTypeImageUrl())) {
				imageLoader.displayImage(friend.getTypeImageUrl(),
						holder.typeImage, options);
			} else {
				imageLoader.displayImage("file://" + friend.getTypeImageUrl(),
						holder.typeImage, options);
			}
		}

		if (friend.getFlag() == 1) {
			if (StringUtil.isHttpUrl(friend.getHeadImage())) {
				imageLoader.displayImage(friend.getHeadImage(),
						holder.headImage, useroptions);
			} else {
				imageLoader.displayImage("file://" + friend.getHeadImage(),
						holder.headImage, useroptions);
			}
		} else {
			if (StringUtil.isHttpUrl(friend.getHeadImage())) {
				imageLoader.displayImage(friend.getHeadImage(),
						holder.headImage, useroptions);
			} else {
				imageLoader.displayImage("file://" + friend.getHeadImage(),
						holder.headImage, useroptions);
			}
		}

		// The icon shows only when flag and userType are both 1; the GONE branch resets recycled
		// rows.
		if (friend.getFlag() == 1 && friend.getUserType() == 1) {
			holder.userTypeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.userTypeIcon.setVisibility(View.GONE);
		}
		holder.nameText.setText(friend.getName() + "");
		holder.timeText.setText(DateUtils.formatFriendlyTimeFromString(friend.getUpdateTime())
				+ "");
		holder.addressText.setText(friend.getAddress() + "");
		holder.contentText.setText(friend.getContent());
		holder.typeNameText.setText(friend.getTypeName() + "");

		// Empty type content clears the field explicitly, so a recycled row keeps no earlier text.
		if (StringUtil.isEmpty(friend.getTypeContent())) {
			holder.typeContentText.setText("");
		} else {
			EmojiUtils.setEmojiText(context, friend.getTypeContent(),
					holder.typeContentText, dmWidth / 23);
		}

		// The head listener holds only the position, so toUserInfo looks the row up again when
		// tapped; the row listener holds the entity itself.
		holder.headImage.setOnClickListener(new CollectHeadClickListener(
				position));
		convertView.setOnClickListener(new CollectItemClickListener(friend));
		return convertView;
	}

	class CollectHeadClickListener implements android.view.View.OnClickListener {

		int position;

		public CollectHeadClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			toUserInfo(position);
		}
	}

	/**
	 * For the logged-in user's own row, flag 1 opens MerchantInfoActivity and flag 0 opens
	 * UserInfoActivity. For anyone else's row, routing happens only while WkApplication.USER_TYPE
	 * is 0: flag 1 goes through ScreenManager.startMerchantActivity with that userInfoId, and flag
	 * 0 opens NewFriendInfoActivity. Any other flag, or any other USER_TYPE for someone else's
	 * row, opens nothing.
	 */
	final void toUserInfo(int position) {
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == list.get(
				position).getUserInfoId()) {
			if (list.get(position).getFlag() == 1) {
				Intent intent = new Intent(context,
						MerchantInfoActivity.class);
				context.startActivity(intent);
			} else if (list.get(position).getFlag() == 0) {
				Intent intent = new Intent(context, UserInfoActivity.class);
				context.startActivity(intent);
			}
		} else {
			if (WkApplication.USER_TYPE == 0) {
				if (list.get(position).getFlag() == 1) {
					ScreenManager.getInstance().startMerchantActivity(context, 0,
							list.get(position).getUserInfoId(), 0);
				} else if (list.get(position).getFlag() == 0) {
					Intent intent = new Intent(
							context,
							NewFriendInfoActivity.class);
					intent.putExtra("userInfoId", list
							.get(position).getUserInfoId());
					intent.putExtra("userId", 0);
					intent.putExtra("userJid", "");
					context.startActivity(intent);
				}
			}
		}
	}

	class CollectItemClickListener implements android.view.View.OnClickListener {
		private WkReturnNoticeCollectListData.CollectList shareNearBy;

		public CollectItemClickListener(
				WkReturnNoticeCollectListData.CollectList shareNearBy) {
			this.shareNearBy = shareNearBy;
		}

		@Override
		public void onClick(View v) {
			Intent in = null;
			// Type codes map to detail screens. Each case sets a different extra key, which the
			// target screen reads. Types that no screen shows leave in null and open nothing.
			switch (shareNearBy.getType()) {
				case 1://动态
					// No screen shows a single dynamic by shareId (FriendsterFragment only lists
					// them), so this opens nothing.
					break;
				case 2://需求
					// A demand is a question (提问). VIP (experience-code) or not, it opens in
					// ExperienceDetailsActivity with flag 2, as DemandFragment's list does.
					if (shareNearBy.isExperience())//	 是否是体验码需求
						in = new Intent(context,
								ExperienceDetailsActivity.class);
					else
						in = new Intent(context,
								ExperienceDetailsActivity.class);
					in.putExtra("flag", 2);
					in.putExtra("experienceId", shareNearBy.getTypeId());
					break;
				case 3://体验码反馈
					// No screen shows experience-code feedback (eliteCode), so this opens nothing.
					break;
				case 4://商家消息
					in = new Intent(context, MerchantCityInfoActivity.class);
					in.putExtra("shopId", shareNearBy.getTypeId());
					break;
				case 5:// 商家消息评论
					in = new Intent(context, MerchantCityInfoActivity.class);
					in.putExtra("shopCommentId", shareNearBy.getTypeId());
					break;
				case 6://个人的讨论帖
					in = new Intent(context, MerchantForumInfoActivity.class);
					in.putExtra("forumId", shareNearBy.getTypeId());
					break;
				case 7:// 个人对讨论帖的评论
					in = new Intent(context, MerchantForumInfoActivity.class);
					in.putExtra("forumCommentId", shareNearBy.getTypeId());
					break;
				case 8:// 动态评论收藏
					// No screen shows a dynamic's comment by shareCommentId, so this opens nothing.
					break;
				// Unknown types open nothing: there is no version info screen to fall back to.
				default:
					break;
			}
			// Starting an activity from the adapter's context relies on it being an Activity; a
			// non-Activity context would need FLAG_ACTIVITY_NEW_TASK.
			if (in != null)
				context.startActivity(in);
		}
	}

}
