/*
 * Adapter for the chat attachment menu. The constructor picks the icons and labels from the
 * activity's chatType. getView inflates a new item or reuses a recycled one, fills it and attaches
 * a click listener that carries the item's position.
 */
package com.talridex.ui.im;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talridex.activity.R;

class AttachmentMenuAdapter extends BaseAdapter {
	final ChatActivity activity;

	private int[] icons;
	private String[] labels;
	
	public AttachmentMenuAdapter(ChatActivity activity){
		this.activity = activity;
		// Chat types 0 and 2 get four entries, including the call item; types 1 and 3 get three.
		// Any other chatType leaves both arrays null, and getCount then throws
		// NullPointerException.
		if(activity.chatType == 0 || activity.chatType == 2){
		    icons = new int[]{R.drawable.chatting_takepic_btn, R.drawable.chatting_photo_btn, R.drawable.chatting_video_btn, R.drawable.chatting_call_btn};
		    labels = new String[]{"拍照", "图片", "视频", "通话"};
		}else if(activity.chatType == 1 || activity.chatType == 3){
		    icons = new int[]{R.drawable.chatting_takepic_btn, R.drawable.chatting_photo_btn, R.drawable.chatting_video_btn};
		    labels = new String[]{"拍照", "图片", "视频"};
		}
	}
	
	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemHolder menuItemHolder;
		// A new view keeps its MenuItemHolder as its tag, so a recycled view skips the
		// findViewById lookups.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.chatting_menu_item_two, null);
			menuItemHolder = new MenuItemHolder(this,convertView);
			convertView.setTag(menuItemHolder);
		}else {
			menuItemHolder = (MenuItemHolder) convertView.getTag();			
		}
		menuItemHolder.icon.setImageResource(icons[position]);
		menuItemHolder.label.setText(labels[position]);
		// A fresh listener is set on every bind because a recycled view may have shown another
		// position. Positions follow the array order: 0 photo, 1 picture, 2 video, 3 call.
		convertView.setOnClickListener(new AttachmentMenuClickListener(this,
				position));
		return convertView;

	}

};
