/*
 * Shows like notices in the item_discuss_list layout through NoticeShareHolder. getView binds each
 * row's images, text and emoji type content, then sets a head listener and a row listener. A head
 * tap goes through toUserInfo, which reads the row again by position and opens either the
 * logged-in user's own screen or the other person's profile.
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
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnPraiseListData;
import com.talridex.ui.im.NewFriendInfoActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.EmojiUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;
import com.talridex.util.DateUtils;

import java.util.List;

/**
 * Notice list for likes on dynamics. There is no merchant branch, and a row tap opens nothing: no
 * screen shows a single dynamic by shareId.
 */
public class NoticePraiseAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	private List<WkReturnPraiseListData.PraiseList> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions useroptions;
	/**
	 * Used only as dmWidth / 23, the size passed for emoji in the type content; 1080 gives 46.
	 */
	private int dmWidth;

	public NoticePraiseAdapter(Context context,
			List<WkReturnPraiseListData.PraiseList> list,
			ImageLoader imageLoader) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		useroptions = ImageOptionsUtil.getHeadOptions(true, true, true);
		options = ImageOptionsUtil.getImageOptions(false, true);
		dmWidth = CommonUtils.getScreenSize(context)[0];

	}

	/**
	 * Null is ignored; rows are appended to the constructor's list in place and appear after
	 * notifyDataSetChanged.
	 */
	public void addView(List<WkReturnPraiseListData.PraiseList> list) {
		if (list != null) {

			this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem, getView and toUserInfo index it directly, so
		// they need it non-null.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions; addView only appends, so existing rows keep theirs.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final WkReturnPraiseListData.PraiseList friend = list
				.get(position);

		final NoticeShareHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_discuss_list, null);
			holder = new NoticeShareHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (NoticeShareHolder) convertView.getTag();
		}

		// Visibility follows whether typeImageUrl is empty and is set in both branches, because
		// rows are recycled.
		if (StringUtil.isEmpty(friend.getTypeImageUrl())) {
			holder.typeImage.setVisibility(View.GONE);
		} else {
			holder.typeImage.setVisibility(View.VISIBLE);
		}

		if (StringUtil.isHttpUrl(friend.getTypeImageUrl())) {
			imageLoader.displayImage(friend.getTypeImageUrl(),
					holder.typeImage, options);
		} else {
			imageLoader.displayImage("file://" + friend.getTypeImageUrl(),
					holder.typeImage, options);
		}

		// Head URLs follow the same http-or-file rule.
		if (StringUtil.isHttpUrl(friend.getHeadImage())) {
			imageLoader.displayImage(friend.getHeadImage(),
					holder.headImage, useroptions);
		} else {
			imageLoader.displayImage("file://" + friend.getHeadImage(),
					holder.headImage, useroptions);
		}

		holder.nameText.setText(friend.getName() + "");
		holder.timeText.setText(DateUtils.formatFriendlyTimeFromString(friend.getUpdateTime())
				+ "");
		holder.addressText.setText(friend.getAddress() + "");
		holder.contentText.setText(friend.getContent());
		holder.typeNameText.setText(friend.getTypeName() + "");

		// Empty type content clears the field explicitly, so recycled text does not linger.
		if (StringUtil.isEmpty(friend.getTypeContent())) {
			holder.typeContentText.setText("");
		} else {
			EmojiUtils.setEmojiText(context, friend.getTypeContent(),
					holder.typeContentText, dmWidth / 23);
		}

		// The head listener keeps the position and the row listener the entity; both are replaced
		// on each bind.
		holder.headImage.setOnClickListener(new PraiseHeadClickListener(
				position));
		convertView.setOnClickListener(new PraiseItemClickListener(friend));
		return convertView;
	}

	class PraiseHeadClickListener implements android.view.View.OnClickListener {

		int position;

		public PraiseHeadClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			toUserInfo(position);
		}
	}

	/**
	 * Compares the logged-in user's id with the row's userInfoId at tap time. A match opens
	 * UserInfoActivity; anything else opens NewFriendInfoActivity with that id, with no USER_TYPE
	 * check.
	 */
	final void toUserInfo(int position) {
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == list.get(
				position).getUserInfoId()) {
			Intent intent = new Intent(context, UserInfoActivity.class);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context,
					NewFriendInfoActivity.class);
			intent.putExtra("userInfoId", list
					.get(position).getUserInfoId());
			intent.putExtra("userId", 0);
			intent.putExtra("userJid", "");
			context.startActivity(intent);
		}
	}

	class PraiseItemClickListener implements android.view.View.OnClickListener {
		private WkReturnPraiseListData.PraiseList shareNearBy;

		public PraiseItemClickListener(
				WkReturnPraiseListData.PraiseList shareNearBy) {
			this.shareNearBy = shareNearBy;
		}

		@Override
		public void onClick(View v) {
			// The row's typeId is a shareId. No screen shows a single dynamic by shareId
			// (FriendsterFragment only lists them), so this opens nothing.
		}
	}

}
