/*
 * Backs a contact list whose rows each show a display name, an avatar and a status button chosen
 * from the row's contact type. Rows come from the contacts list, which callers fill or change
 * through addDatas, addData, updateData and clearDatas; none of these call notifyDataSetChanged,
 * so the caller must refresh the view afterwards. The constructor registers the adapter as the
 * list's item click listener, and both row clicks and the per-row button listener lead to
 * dealAddFriend, which picks an action from whether the row is the logged-in user and its contact
 * type.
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
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.NewFriendsData;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.RosterRequestSender;
import com.talridex.util.xmpp.ScreenManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddressAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

	Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Holds rows in display order; getItemId returns each row's userId, so ids stay tied to a user
	 * when rows move.
	 */
	private List<NewFriendsData> contacts = new ArrayList<NewFriendsData>();
	private String downLoadUrl;//后台下载地址

	public AddressAdapter(Context context,AbsListView grid) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = ImageOptionsUtil.buildOptions(true,true,true);
		// The adapter is the click listener of the very list it fills, so onItemClick positions
		// include that list's header rows.
		grid.setOnItemClickListener(this);
	}
	
	//添加数据，按照角标，-1代表从最后一个位置添加
	public void addDatas(int index , List<NewFriendsData> list){
		if (list != null) {
			if (index == -1) {
				contacts.addAll(list);
			} else {
				// A non -1 index must be between 0 and the current size, or addAll throws
				// IndexOutOfBoundsException.
				contacts.addAll(index, list);
			}
		}
	}
	
	//添加数据，按照角标，-1代表从最后一个位置添加
	public void addData(int index , NewFriendsData data){
		if (data != null) {
			if (index == -1) {
				contacts.add(data);
			} else {
				contacts.add(index, data);
			}
		}
	}
	
	//更新数据，找到后删除原来的，在原位置重新添加；找不到时添加到顶部
	public void updateData(NewFriendsData data){
		if (data != null) {
			// Stays 0 when no row matches, which is how an unknown user ends up at the top.
			// Example: with rows [id 5, id 7], updating id 7 finds index 1, removes that row and
			// reinserts the new data at 1.
			int index = 0;
			for (NewFriendsData thisData : contacts) {
				if (thisData.getUserId() == data.getUserId()) {
					index = contacts.indexOf(thisData);
					// The loop breaks right after this remove, so the iterator never advances past
					// a changed list.
					contacts.remove(thisData);
					break;
				} 
			}
			addData(index, data);
		}
	}
	
	public void clearDatas(){
		contacts.clear();
	}
	
	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}


	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return contacts.get(position).getUserId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.address_list_item, null);
			holder = new AddressViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		NewFriendsData data = contacts.get(position);
		//这个地方会显示没有备注的
		String friendRemarkName = data.getName();
		// A row with no name falls back to the nickname.
		if (StringUtil.isEmpty(friendRemarkName)) {
			friendRemarkName = data.getNickname();
		}
		holder.textView.setText(friendRemarkName);
		int type =data.getContactType();//加好友的状态
		//先判断是不是自己，是自己就隐藏，不是自己，就判断状态，显示邀请/已添加/已发送邀请
		if (data.getUserId() == LoginSuccessInfo.getInstance(context).getUserId()) {
			holder.button.setVisibility(View.GONE);
		} else {
			holder.button.setVisibility(View.VISIBLE);
			// Contact types -1 to 3 each set label, background and text style. Any other value
			// leaves the button as a recycled row last drew it.
			switch (type) {
			case -1:
				holder.button.setText("邀请");
				holder.button.setBackgroundResource(R.drawable.addresslist_add_selector);
				holder.button.setTextAppearance(context, R.style.AddFriendNone);
				break;
			case 0:
				holder.button.setText("添加");
				holder.button.setBackgroundResource(R.drawable.addresslist_add_selector);
				holder.button.setTextAppearance(context, R.style.AddFriendWait);
				break;
			case 1:
				holder.button.setText("等待验证");
				// Resource 0 clears the background, so this state shows as plain text.
				holder.button.setBackgroundResource(0);
				holder.button.setTextAppearance(context, R.style.AddFriendBrown);
				break;
			case 2:
				holder.button.setText("接受");
				holder.button.setBackgroundResource(R.drawable.new_buddy_list_add_button_selector);
				holder.button.setTextAppearance(context, R.style.AddFriendNoBrown);
				break;
			case 3:
				holder.button.setText("已添加");
				holder.button.setBackgroundResource(0);
				holder.button.setTextAppearance(context, R.style.AddFriendBrown);
				break;
			default:
				break;
			}
		}
		// A fresh listener is set on every bind, so a recycled row's button always acts on its
		// current position.
		holder.button.setOnClickListener(new AddressAddFriendClickListener(AddressAdapter.this,position));
		String imageUrl = data.getHeadUrl();
		if (StringUtil.isRemoteUrl(imageUrl)) {//是！url
			ImageLoader.getInstance().displayImage(imageUrl,holder.imageView,options);
		} else {
			ImageLoader.getInstance().displayImage("file://"+imageUrl,holder.imageView,options);
		}
		return convertView;
	}


	//点击条目添加好友
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is shifted past the list's header rows. Clicking a header itself does
		// nothing.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		// Example: with one header, a click at position 3 acts on contact 2, and position 0 gives
		// -1, the header itself.
		if (index < 0) {
			return;
		}
		dealAddFriend(index,true);
	}
	
	/**
	 * Self rows open the user's own profile. Type -1 sends a share invite with the contact's phone
	 * and the download URL, which stays null until setDownLoadUrl is called. Any other type opens
	 * the new-friend info screen when isOnline is true. When it is false, a friend request is sent
	 * instead, using a user key built from the userId and the row's current contact type.
	 */
	final void dealAddFriend(int position,boolean isOnline){
		NewFriendsData data = contacts.get(position);
		if (data.getUserId() == LoginSuccessInfo.getInstance(context).getUserId()) {
			Intent intent = new Intent(context,UserInfoActivity.class);
			context.startActivity(intent);
		} else if (data.getContactType() == -1) {
			RosterRequestSender.shareInvite(context, data.getPhone() , downLoadUrl);
		} else {
			if (isOnline) {
				ScreenManager.getInstance().startNewFriendInfoActivity(context,data.getUserInfoId(),data.getUserId(), "",0);
			} else {
				// The key is built from the userId, not from the stored phone.
				String phone = StringUtil.buildUserKey(context, ""+data.getUserId());
				RosterRequestSender.addFriend(context ,  data.getContactType() ,  phone , data.getUserInfoId() , null  , 0);
			}
		}
	}
	
}
