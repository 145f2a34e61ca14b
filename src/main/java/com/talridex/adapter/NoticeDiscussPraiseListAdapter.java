/*
 * Shows notice rows in the item_discuss_list layout through NoticeShareHolder; each row's type
 * decides how its head image is drawn and where a head tap leads. getView binds one row, loading
 * the head image with merchantOptions for type 1 and useroptions otherwise, and attaches two
 * listeners. A head tap goes through toUserInfo, which looks the row up again by position. A row
 * tap opens MerchantForumInfoActivity with the row's typeId as forumId. addView appends to the
 * constructor's list in place.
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
import com.talridex.entity.WkReturnNoticeDiscussPraiseListData;
import com.talridex.merchant.MerchantForumInfoActivity;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.ui.im.NewFriendInfoActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.EmojiUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;
import com.talridex.util.DateUtils;
import com.talridex.util.xmpp.ScreenManager;

import java.util.List;

public class NoticeDiscussPraiseListAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	private List<WkReturnNoticeDiscussPraiseListData.NoticeDiscussPraiseList> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions useroptions;
	/**
	 * First element of CommonUtils.getScreenSize; dmWidth / 23 sizes the emoji in the type
	 * content, e.g. 720 / 23 = 31 after integer division.
	 */
	private int dmWidth;
	private DisplayImageOptions merchantOptions;

	public NoticeDiscussPraiseListAdapter(Context context,
			List<WkReturnNoticeDiscussPraiseListData.NoticeDiscussPraiseList> list,
			ImageLoader imageLoader) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		useroptions = ImageOptionsUtil.getHeadOptions(true, true, true);
		merchantOptions = ImageOptionsUtil
				.getScaledOptions(5, R.drawable.merchant_defaultimg,
						ImageScaleType.EXACTLY, true, true);
		options = ImageOptionsUtil.getImageOptions(false, true);
		dmWidth = CommonUtils.getScreenSize(context)[0];

	}

	/**
	 * Null is ignored; otherwise rows are appended to the list given to the constructor, and the
	 * view needs notifyDataSetChanged to show them.
	 */
	public void addView(List<WkReturnNoticeDiscussPraiseListData.NoticeDiscussPraiseList> list) {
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
		// Ids are positions; since addView only appends, existing rows keep them.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final WkReturnNoticeDiscussPraiseListData.NoticeDiscussPraiseList friend = list
				.get(position);

		final NoticeShareHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_discuss_list, null);
			holder = new NoticeShareHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (NoticeShareHolder) convertView.getTag();
		}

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

		// Type 1 rows draw the head with merchantOptions, built with merchant_defaultimg; every
		// other type uses the user head options.
		if (friend.getType() == 1) {
			if (StringUtil.isHttpUrl(friend.getHeadImage())) {
				imageLoader.displayImage(friend.getHeadImage(),
						holder.headImage, merchantOptions);
			} else {
				imageLoader.displayImage("file://" + friend.getHeadImage(),
						holder.headImage, merchantOptions);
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

		// The icon shows only for type 1 with userType 1; the GONE branch resets recycled rows.
		if (friend.getType() == 1&&friend.getUserType()==1) {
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

		// Empty type content clears the field, so no text from a recycled row remains.
		if (StringUtil.isEmpty(friend.getTypeContent())) {
			holder.typeContentText.setText("");
		} else {
			EmojiUtils.setEmojiText(context, friend.getTypeContent(),
					holder.typeContentText, dmWidth / 23);
		}

		// Fresh listeners are set on every bind, so a recycled view always acts on the row it now
		// shows.
		holder.headImage.setOnClickListener(new DiscussPraiseHeadClickListener(
				position));
		convertView.setOnClickListener(new DiscussPraiseItemClickListener(friend));
		return convertView;
	}

	class DiscussPraiseHeadClickListener implements android.view.View.OnClickListener {

		int position;

		public DiscussPraiseHeadClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			toUserInfo(position);
		}
	}

	/**
	 * For the logged-in user's own row, type 1 opens MerchantInfoActivity and type 0 opens
	 * UserInfoActivity. Another user's row is routed only while WkApplication.USER_TYPE is 0: type
	 * 1 goes through ScreenManager.startMerchantActivity with that userInfoId, and type 0 opens
	 * NewFriendInfoActivity. Other types, or another USER_TYPE for someone else's row, open
	 * nothing.
	 */
	final void toUserInfo(int position) {
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == list.get(
				position).getUserInfoId()) {
			if (list.get(position).getType() == 1) {
				Intent intent = new Intent(context,
						MerchantInfoActivity.class);
				context.startActivity(intent);
			} else if (list.get(position).getType() == 0) {
				Intent intent = new Intent(context, UserInfoActivity.class);
				context.startActivity(intent);
			}
		} else {
			if (WkApplication.USER_TYPE == 0) {
				if (list.get(position).getType() == 1) {
					ScreenManager.getInstance().startMerchantActivity(context, 0,
							list.get(position).getUserInfoId(), 0);
				} else if (list.get(position).getType() == 0) {
					Intent intent = new Intent(context,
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

	class DiscussPraiseItemClickListener implements android.view.View.OnClickListener {
		private WkReturnNoticeDiscussPraiseListData.NoticeDiscussPraiseList shareNearBy;

		public DiscussPraiseItemClickListener(
				WkReturnNoticeDiscussPraiseListData.NoticeDiscussPraiseList shareNearBy) {
			this.shareNearBy = shareNearBy;
		}

		@Override
		public void onClick(View v) {
			// Every row opens the forum screen whatever its type, with typeId sent as forumId.
			Intent in = new Intent(context,
					MerchantForumInfoActivity.class);
			in.putExtra("forumId", shareNearBy.getTypeId());
			context.startActivity(in);
		}
	}


}
