/*
 * Caches every widget of one merchant activity row, looked up by id once from the inflated row
 * view, so binding a recycled row need not search the view tree again.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;

class MerchantActivityListViewHolder {
	final MerchantActivityListAdapter adapter;
	/**
	 * Each cast assumes the layout declares that widget type at that id. A mismatched layout
	 * throws ClassCastException here, and an id that is not found leaves the field null.
	 */
	public MerchantActivityListViewHolder(MerchantActivityListAdapter adapter,View view){
		this.adapter = adapter;
		photo = (ImageView) view.findViewById(R.id.merchant_avatar_imageview);  //商家图片
	    title = (TextView) view.findViewById(R.id.merchant_title_textview);
	    time = (TextView) view.findViewById(R.id.merchant_activity_time_textview);
	    readCount = (TextView) view.findViewById(R.id.tv_readCount); // 阅读人数
	    replyCount = (TextView) view.findViewById(R.id.merchant_message_textview); // 回复数目
	    imageGrid = (GridView) view.findViewById(R.id.merchant_image_gridview);
	    moreLabel = (TextView) view.findViewById(R.id.merchant_more_more_tv);
	    bottomBar = (RelativeLayout) view.findViewById(R.id.rl_merchant_operate);
	    actionBar = (LinearLayout) view.findViewById(R.id.ll_merchant_operate);
	}
	TextView title;
	TextView  time;
	TextView  readCount;
	TextView  replyCount;
	GridView imageGrid;
	ImageView photo;
	TextView moreLabel;
	RelativeLayout bottomBar;
	LinearLayout actionBar;
}
