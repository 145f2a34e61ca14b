/*
 * Caches the child views of one list row so the adapter can rebind them without repeated lookups,
 * and makes the avatar a square sized from the screen width when the holder is built.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;

 final class AbcMenuViewHolder {
	
	final ABCMenuAdapter adapter;
	TextView nameView;
	TextView timeView;
	View divider;
	ImageView avatarView;
	CheckBox checkBox;
	
	public AbcMenuViewHolder(ABCMenuAdapter adapter, View convertView){
		this.adapter = adapter;
		nameView = (TextView) convertView.findViewById(R.id.tv_exper_list_details_title);
		timeView = (TextView) convertView.findViewById(R.id.tv_contact_time);
		divider = convertView.findViewById(R.id.v_contact_divider);
		avatarView = (ImageView) convertView.findViewById(R.id.iv_contact_avatar);
		checkBox = (CheckBox)convertView.findViewById(R.id.contact_checkbox);
		
		//根据屏幕尺寸设置头像大小
		int width = CommonUtils.getScreenSize(adapter.mContext)[0]/9;
        // The avatar must already have layout params from the layout. Width and height both get
        // the first value from CommonUtils.getScreenSize divided by 9, for example 1080 / 9 = 120
        // pixels; integer division drops any remainder.
        ViewGroup.LayoutParams params = avatarView.getLayoutParams();
        params.width = width;
        params.height = width;
        avatarView.setLayoutParams(params);
	}
}
