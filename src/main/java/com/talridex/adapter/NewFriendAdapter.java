/*
 * Lists friend-request contacts, filling each recycled row with a name, the verification message,
 * an action button styled by contact type, and an avatar. The constructor registers the adapter as
 * the list's item click listener. Row clicks go to dealAddFriend, which either opens a profile or,
 * with isChat false, sends a roster request.
 */
package com.talridex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.data.ImDataCache;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.NewFriendsData;
import com.talridex.entity.WkUserInfo;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.RosterRequestSender;
import com.talridex.util.xmpp.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public class NewFriendAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	Context context; // 上下文
	private LayoutInflater inflater;
	/**
	 * The empty initial list is replaced by the constructor argument, which is kept by reference.
	 */
	private List<NewFriendsData> contacts = new ArrayList<NewFriendsData>(); //好友列表
	private DisplayImageOptions options;

	public NewFriendAdapter(Context context, AbsListView listView,
			List<NewFriendsData> contacts) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.contacts = contacts;
		options = ImageOptionsUtil.createImageOptions(true, true, true);
		// The adapter handles item clicks itself. Setting another item click listener on the same
		// list view would replace this one.
		listView.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return contacts.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are user ids rather than positions, so two entries for the same user share an id.
		return contacts.get(arg0).getUserId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewFriendViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wk_item_new_friends, null);
			holder = new NewFriendViewHolder(this, convertView);
			convertView.setTag(holder);
		} else{
			holder = (NewFriendViewHolder) convertView.getTag();
		}
		
		NewFriendsData data = contacts.get(position);
		String name = data.getName();
		// The displayed name falls back from name to nickname, then to a cached display name
		// looked up by the JID built from the user id. A user id of 0 skips that lookup.
		if (StringUtil.isNullOrEmpty(name)) {
			name = data.getNickname();
			if (StringUtil.isNullOrEmpty(name)) {
				if(data.getUserId() != 0){
					name = ImDataCache.getDisplayName((WkUserInfo) null, StringUtil.getJid(context,data.getUserId()+""));
				}
			}
		}
		holder.nameText.setText(name);

		if (StringUtil.isEmpty(data.getMessage())) {
			holder.descText.setText("验证消息:木有");
		} else {
			holder.descText.setText("验证消息:" + data.getMessage());
		}
		int type = data.getContactType();
		// The signed-in user's own entry gets no action button.
		if (data.getUserId() == LoginSuccessInfo.getInstance(context).getUserId()) {
			holder.actionButton.setVisibility(View.GONE);
		} else {
			holder.actionButton.setVisibility(View.VISIBLE);
			// Contact types: 0 add, 1 waiting for verification, 2 accept, 3 already added. Types 1
			// and 3 use gray text on a transparent background; 0 and 2 use bold text on blue or
			// green selectors. Other values change nothing, so a recycled row keeps its earlier
			// button look.
			switch (type) {
			case 2:
				holder.actionButton.setText("接受");
				holder.actionButton
						.setBackgroundResource(R.drawable.bg_green_big_selector);
				holder.actionButton.setTextAppearance(context, R.style.MatchMatchTextWhite16Bold);
				break;
			case 1:
				holder.actionButton.setText("等待验证");
				holder.actionButton.setBackgroundResource(Color.TRANSPARENT);
				holder.actionButton.setTextAppearance(context, R.style.MatchMatchTextGray16);
				break;
			case 0:
				holder.actionButton.setText("添加");
				holder.actionButton
						.setBackgroundResource(R.drawable.bg_blue_big_selector);
				holder.actionButton.setTextAppearance(context, R.style.MatchMatchTextBlack16Bold);
				break;
			case 3:
				holder.actionButton.setText("已添加");
				holder.actionButton.setBackgroundResource(Color.TRANSPARENT);
				holder.actionButton.setTextAppearance( context, R.style.MatchMatchTextGray16);
				break;
			default:
				break;
			}
		}
		holder.actionButton.setOnClickListener(new NewFriendAcceptListener(this, position));
		
		String urlString = data.getHeadUrl();

		if (StringUtil.isHttpUrl(urlString)) {
			ImageLoader.getInstance().displayImage(urlString, holder.avatar, options);
		} else {
			ImageLoader.getInstance().displayImage(
					"file://" + urlString, holder.avatar,options);
		}

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?>  parent, View view, int position, long id) {
		// List position 1 maps to contact 0, which matches a list with one row above the contacts.
		int index = position - 1;
		dealAddFriend(index, true);
	}

	/**
	 * The signed-in user's own entry opens their own profile. For anyone else, isChat true opens
	 * the friend info screen with both ids, and false sends a roster request carrying the current
	 * contact type.
	 */
	final void dealAddFriend(int index, boolean isChat) {
		NewFriendsData data = contacts.get(index);
		if (data.getUserId() ==LoginSuccessInfo.getInstance(context).getUserId()) {
			Intent intent = new Intent(context, UserInfoActivity.class);
			context.startActivity(intent);
		} else {
			if (isChat) {
				ScreenManager.getInstance().startNewFriendInfoActivity(context,
						data.getUserInfoId(), data.getUserId(), "", 0);
			} else {
				// The request is addressed to the JID built from the user id.
				String from = StringUtil.getJid(context, data.getUserId() + "");
				RosterRequestSender.addFriend(context,
						data.getContactType(), from, data.getUserInfoId(),
						null, 0);
			}
		}
	}
}
