/*
 * Shows UsefulList entries with the same row layout and NoticeShareHolder as the notice share
 * list, backed by the caller's list, which addView grows in place. getView loads each head image
 * with the personal-user options, loads the type image, fills the texts, and attaches head and row
 * listeners built for this row. Unlike the share adapter, userType alone decides both whether the
 * badge shows and which profile screen toUserInfo(position) opens.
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
import com.talridex.activity.WkApplication;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnUsefulListData.UsefulList;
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

public class NoticeUsefulAdapter extends BaseAdapter {

	Context context;

	private List<UsefulList> list;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;
	/**
	 * options is used for the type image and useroptions for every head image; no separate
	 * merchant set exists here.
	 */
	private DisplayImageOptions useroptions;

	/**
	 * Screen width in pixels; dmWidth / 23 is handed to EmojiUtils.showEmoji, e.g. 720 / 23 gives
	 * 31 after integer division.
	 */
	private int dmWidth;

	public NoticeUsefulAdapter(Context context, List<UsefulList> list,
			ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		useroptions = ImageOptionsUtil.getOptions(true, true, true);
		options = ImageOptionsUtil.getOptions(false, true);
		Integer[] sizes = CommonUtils.getScreenSize(context);
		dmWidth = sizes[0];
	}

	/**
	 * Appends in place to the list given to the constructor and ignores null; the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void addView(List<UsefulList> merchantInfoList) {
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final UsefulList usefulInfo = list.get(position);
		NoticeShareHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.activity_notice_list_item, null);
			// The holder constructor also accepts this adapter, because both notice adapters
			// inflate the same row layout.
			holder = new NoticeShareHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (NoticeShareHolder) view.getTag();
		}
		if (StringUtil.isUrl(usefulInfo.getHeadImage())) {
			imageLoader.displayImage(usefulInfo.getHeadImage(), holder.headImage,
					useroptions);
		} else {
			imageLoader.displayImage("file://" + usefulInfo.getHeadImage(),
					holder.headImage, useroptions);
		}
		// Only userType 1 shows the badge; setting GONE otherwise resets a recycled row.
		if(usefulInfo.getUserType()==1){
			holder.userTypeIcon.setVisibility( View.VISIBLE);
		} else {
			holder.userTypeIcon.setVisibility( View.GONE);
		}
		holder.nameText.setText(usefulInfo.getName() + "");
		holder.timeText.setText(DateUtils.formatFriendlyTimeFromString(usefulInfo.getUpdateTime()) + "");
		holder.addressText.setText(usefulInfo.getAddress() + "");
		holder.contentText.setText(usefulInfo.getContent());
		// This only hides the view; the load below still runs. A recycled row is made visible
		// again when the item has a type image.
		if (StringUtil.isEmpty(usefulInfo.getTypeImageUrl())) {
			holder.typeImage.setVisibility(View.GONE);
		} else {
			holder.typeImage.setVisibility(View.VISIBLE);
		}
		if (StringUtil.isUrl(usefulInfo.getTypeImageUrl())) {
			imageLoader.displayImage(usefulInfo.getTypeImageUrl(), holder.typeImage,
					options);
		} else {
			imageLoader.displayImage("file://" + usefulInfo.getTypeImageUrl(),
					holder.typeImage, options);
		}
		holder.typeNameText.setText(usefulInfo.getTypeName() + "");
		// Empty type content clears the text, so a recycled row does not keep the previous entry's
		// emoji.
		if (StringUtil.isEmpty(usefulInfo.getTypeContent())) {
			holder.typeContentText.setText("");
		} else {
			EmojiUtils.showEmoji(context, usefulInfo.getTypeContent(),
					holder.typeContentText, dmWidth / 23);
		}
		// New listeners on each bind capture the current position and entry, so a recycled view
		// never acts on the item it showed before.
		holder.headImage.setOnClickListener(new NoticeUsefulHeadClickListener(this,position));

		view.setOnClickListener(new NoticeUsefulItemClickListener(this,usefulInfo));
		
		return view;
	}

	/**
	 * id is a list position. The entry's userType picks the screen: 1 or 2 lead to merchant
	 * screens, 0 to personal ones, and any other value starts nothing. Own entries open
	 * MerchantInfoActivity or UserInfoActivity. Another user's entry opens a screen only when
	 * WkApplication.USER_TYPE is 0, through ScreenManager for merchants and NewFriendInfoActivity
	 * otherwise.
	 */
	final void toUserInfo(int id) {
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == list
				.get(id).getUserInfoId()) {// 跳到个人
			if (list.get(id).getUserType() == 1
					|| list.get(id).getUserType() == 2) {
				Intent intent = new Intent(context, MerchantInfoActivity.class);
				context.startActivity(intent);
			} else if (list.get(id).getUserType() == 0) {
				Intent intent = new Intent(context, UserInfoActivity.class);
				context.startActivity(intent);
			}
		} else {
			if (WkApplication.USER_TYPE == 0) {// 跳转到好友资料详情界面
				if (list.get(id).getUserType() == 1
						|| list.get(id).getUserType() == 2) {
					ScreenManager.getInstance().startMerchantActivity(
											context,
											0,
											list.get(id).getUserInfoId(), 0);
				} else if (list.get(id).getUserType() == 0) {
					Intent intent = new Intent(context,
							NewFriendInfoActivity.class);
					intent.putExtra("userInfoId",
							list.get(id).getUserInfoId());
					// The friend screen gets the entry's userInfoId with a userId of 0 and an
					// empty userJid.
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
