/*
 * Shows a list of users with an action button whose label and style follow each user's friendship
 * state, and routes taps either to a profile screen or to a friend request. The constructor
 * registers the adapter as the list's item click listener, and row taps end in dealAddFriend,
 * whose flag separates a row tap from a request. updateData changes a user's state in place, found
 * by jid.
 */
package com.talridex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.Content;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.RosterRequestSender;
import com.talridex.util.xmpp.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public class AddFriendAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater inflater;
	private List<Content> list = new ArrayList<Content>();
	private DisplayImageOptions options;
	Context context;

	public AddFriendAdapter(Context context, AbsListView listView) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = ImageOptionsUtil.createDisplayOptions(true, true, true);
		listView.setOnItemClickListener(this);
	}

	public void addView(List<Content> infos) {
		if (infos != null) {
			list.addAll(infos);
		}
	}

	/**
	 * Only the first row with a matching jid is updated, and nothing is redrawn here, so the new
	 * button shows once the list binds that row again. An invalid jid leaves the list unchanged.
	 */
	public void updateData(String jid, int state) {
		if (StringUtil.isValid(jid)) {
			for (Content content : list) {
				if (content.getJid().equals(jid)) {
					content.setContentType(state);
					break;
				}
			}
		}
	}

	public void clearView() {
		list.clear();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddFriendViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.social_listitem, null);
			holder = new AddFriendViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (AddFriendViewHolder) convertView.getTag();
		}
		Content content = list.get(position);
		String fromJId = StringUtil.resolveJid(context, "" + content.getUserId());
		holder.name.setText(content.getName());
		// 默认头像
		String avatarUrl = content.getImage();
		if (StringUtil.isUrl(avatarUrl)) {
			ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar, options);
		} else {
			ImageLoader.getInstance().displayImage("file://" + avatarUrl, holder.avatar, options);
		}
		int type = content.getContentType();
		// The signed-in user's own row never gets an action button.
		if (content.getUserId() == LoginSuccessInfo.getInstance(context).getUserId()) {
			holder.actionButton.setVisibility(View.GONE);
		} else {
			holder.actionButton.setVisibility(View.VISIBLE);
			// A state outside 0 to 3 leaves the button with whatever text and style the recycled
			// view last had.
			switch (type) {
			case 0:// 陌生人
				holder.actionButton.setText("添加");
				holder.actionButton.setBackgroundResource(R.drawable.common_button3);
				holder.actionButton.setTextAppearance(context, R.style.whiteText);
				break;
			case 1:// 发送添加请求，等待验证
				holder.actionButton.setText("等待验证");
				holder.actionButton.setBackgroundResource(0);
				holder.actionButton.setTextAppearance(context, R.style.greyText);
				break;
			case 2:// 被他人添加，等待接收
				holder.actionButton.setText("接受");
				holder.actionButton.setBackgroundResource(R.drawable.common_button1);
				holder.actionButton.setTextAppearance(context, R.style.mainColorText);
				break;
			case 3:// 双方为好友
				holder.actionButton.setText("已添加");
				holder.actionButton.setBackgroundResource(0);
				holder.actionButton.setTextAppearance(context, R.style.greyText);
				break;
			default:
				break;
			}
		}
		// A new listener is made on each bind so that it holds this row's current position.
		holder.actionButton.setOnClickListener(new AddFriendClickListener(this, position));
		return convertView;
	}

	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The position is reduced by one before indexing the data, so a tap at list position 3
		// reads data item 2.
		dealAddFriend(position - 1, true);
	}

	/**
	 * For the signed-in user's own entry, both paths open that user's profile screen. Otherwise
	 * isClickItem true opens the friend info screen for that user, and false sends a roster
	 * request built from the row's current state, its jid and its user info id.
	 */
	final void dealAddFriend(int position, boolean isClickItem) {
		Content content = list.get(position);
		if (content.getUserId() == LoginSuccessInfo.getInstance(context).getUserId()) {
			// 去到个人信息
			Intent myIntent = new Intent(context, UserInfoActivity.class);
			context.startActivity(myIntent);
		} else {
			if (isClickItem) {
				ScreenManager.getInstance().startNewFriendInfoActivity(context, content.getUserInfoId(), content.getUserId(), "", 0);
			} else {
				String fromJId = StringUtil.resolveJid(context, "" + content.getUserId());
				RosterRequestSender.addFriend(context, content.getContentType(), fromJId, content.getUserInfoId(), null, 0);
			}
		}
	}
}
