/*
 * Shows shared notices as rows built from activity_notice_list_item, backed by the caller's List
 * of ShareList entries, which addView grows in place. getView reuses a NoticeShareHolder kept in
 * each row's tag, loads the type image and head image through the shared ImageLoader, and fills
 * the text fields. Each entry's flag picks the head image options and, together with userType,
 * whether the badge shows. Head taps go to a listener that holds the row position, and
 * toUserInfo(position) turns a position into a profile screen, chosen by whether the entry belongs
 * to the logged-in user and by its flag.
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
import com.talridex.entity.WkReturnNoticeShareListData.ShareList;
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

public class NoticeShareAdapter extends BaseAdapter {

	Context context;

	private List<ShareList> list;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;
	/**
	 * options is used for the type image, useroptions for heads of entries whose flag is not 1,
	 * and merchantOptions for heads of flag-1 entries.
	 */
	private DisplayImageOptions useroptions;
	private DisplayImageOptions merchantOptions;

	/**
	 * Screen width in pixels, read once in the constructor; getView passes dmWidth / 23 to
	 * EmojiUtils.showEmoji, e.g. 1080 / 23 gives 46 after integer division.
	 */
	private int dmWidth;

	public NoticeShareAdapter(Context context, List<ShareList> list,
			ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		useroptions = ImageOptionsUtil.getOptions(true, true, true);
		options = ImageOptionsUtil.getOptions(false, true);
		// Flag-1 heads get their own set, built with the img_default_store drawable and
		// ImageScaleType.EXACTLY.
		merchantOptions = ImageOptionsUtil.getOptions(5,
				R.drawable.img_default_store, ImageScaleType.EXACTLY, true,
				true);
		Integer[] sizes = CommonUtils.getScreenSize(context);
		dmWidth = sizes[0];
	}

	/**
	 * Appends in place to the list given to the constructor and ignores a null argument; it does
	 * not call notifyDataSetChanged, so the caller must do that before the new rows appear.
	 */
	public void addView(List<ShareList> merchantInfoList) {
		if (merchantInfoList != null) {
			list.addAll(merchantInfoList);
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
		// Ids are plain positions, so an id does not follow its entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ShareList shareInfo = list.get(position);
		NoticeShareHolder holder = null;
		if (view == null) {
			// The holder is made once per new row; later binds fetch it back from the view's tag.
			view = inflater.inflate(R.layout.activity_notice_list_item, null);
			holder = new NoticeShareHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (NoticeShareHolder) view.getTag();
		}
		// A recycled row keeps the visibility set by a previous item. This branch hides or shows
		// typeImage on every bind.
		if (StringUtil.isEmpty(shareInfo.getTypeImageUrl())) {
			holder.typeImage.setVisibility(View.GONE);
		} else {
			holder.typeImage.setVisibility(View.VISIBLE);
			if (StringUtil.isUrl(shareInfo.getTypeImageUrl())) {
				imageLoader.displayImage(shareInfo.getTypeImageUrl(), holder.typeImage,
						options);
			} else {
				imageLoader.displayImage("file://" + shareInfo.getTypeImageUrl(),
						holder.typeImage, options);
			}
		}
		// Flag-1 heads use merchantOptions and every other flag uses useroptions; the same
		// URL-or-file rule as the type image applies.
		if (shareInfo.getFlag() == 1) {
			if (StringUtil.isUrl(shareInfo.getHeadImage())) {
				imageLoader.displayImage(shareInfo.getHeadImage(), holder.headImage,
						merchantOptions);
			} else {
				imageLoader.displayImage(
						"file://" + shareInfo.getHeadImage(), holder.headImage,
						merchantOptions);
			}
		} else {
			if (StringUtil.isUrl(shareInfo.getHeadImage())) {
				imageLoader.displayImage(shareInfo.getHeadImage(), holder.headImage,
						useroptions);
			} else {
				imageLoader.displayImage(
						"file://" + shareInfo.getHeadImage(), holder.headImage,
						useroptions);
			}
		}
		// The badge needs both flag 1 and userType 1; every other combination sets GONE, which
		// also resets a recycled row.
		if(shareInfo.getFlag()==1 && shareInfo.getUserType()==1){
			holder.userTypeIcon.setVisibility( View.VISIBLE);
		} else {
			holder.userTypeIcon.setVisibility( View.GONE);
		}
		holder.nameText.setText(shareInfo.getName() + "");
		holder.timeText.setText(DateUtils.formatFriendlyTimeFromString(shareInfo.getUpdateTime()) + "");
		holder.addressText.setText(shareInfo.getAddress() + "");
		holder.contentText.setText(shareInfo.getContent());
		holder.typeNameText.setText(shareInfo.getTypeName() + "");
		// Clearing the text keeps a recycled row from showing the previous entry's emoji text.
		if (StringUtil.isEmpty(shareInfo.getTypeContent())) {
			holder.typeContentText.setText("");
		} else {
			EmojiUtils.showEmoji(context, shareInfo.getTypeContent(), holder.typeContentText,
					dmWidth / 23);
		}

		// A fresh listener on each bind captures this row's position, so a recycled view never
		// reports the position it showed before.
		holder.headImage.setOnClickListener(new NoticeShareHeadClickListener(this,position));
		
		view.setOnClickListener(new NoticeShareItemClickListener(this, shareInfo));
		return view;
	}

	/**
	 * id is a list position, not a user id. For the logged-in user's own entry, flag 1 opens
	 * MerchantInfoActivity and flag 0 opens UserInfoActivity. For anyone else's entry, screens
	 * open only when WkApplication.USER_TYPE is 0: flag 1 goes through ScreenManager with the
	 * entry's userInfoId, and flag 0 opens NewFriendInfoActivity. Any other flag starts nothing.
	 */
	final void toUserInfo(int id) {
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == list
				.get(id).getUserInfoId()) {// 跳到个人
			if (list.get(id).getFlag() == 1) {
				Intent intent = new Intent(context, MerchantInfoActivity.class);
				context.startActivity(intent);
			} else if (list.get(id).getFlag() == 0) {
				Intent intent = new Intent(context, UserInfoActivity.class);
				context.startActivity(intent);
			}
		} else {
			if (WkApplication.USER_TYPE == 0) {// 跳转到好友资料详情界面
				if (list.get(id).getFlag() == 1) {
					ScreenManager.getInstance().startMerchantActivity(context, 0, list.get(id).getUserInfoId(), 0);
				} else if (list.get(id).getFlag() == 0) {
					// Besides the entry's userInfoId, the extras are a userId of 0 and an empty
					// userJid.
					Intent intent = new Intent(context, NewFriendInfoActivity.class);
					intent.putExtra("userInfoId",
							list.get(id).getUserInfoId());
					intent.putExtra("userId",
							0);
					intent.putExtra("userJid",
							"");
					context.startActivity(intent);
				}
			}
		}
	}

}
