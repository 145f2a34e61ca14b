/*
 * Supplies share-target cells from two parallel arrays, one of labels and one of icon resources,
 * where index i of one pairs with index i of the other. The constructor swaps in a four-entry set
 * when showType is 1, and any other value keeps the default eight entries. Each bound cell gets a
 * ShareItemClickListener carrying this adapter and the cell's position.
 */
package com.talridex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talridex.activity.R;
import com.talridex.entity.ShareToApp;

public class ShareAdapter extends BaseAdapter {
	/**
	 * getCount uses only titles.length while getView indexes both arrays, so any edit must keep
	 * the two arrays the same length and in matching order.
	 */
	private String[] titles = {"QQ","QQ空间","微信","朋友圈","新浪微博","短信","复制链接","举报"};
	private int[] icons = {R.drawable.wk_share_icon_qq,R.drawable.wk_share_icon_qzone,R.drawable.wk_share_icon_wechat,
			R.drawable.wk_share_icon_wxmom,R.drawable.wk_share_icon_sina,R.drawable.wk_share_icon_sms,R.drawable.wk_share_icon_more,R.drawable.wk_share_icon_report};
	
	
	Context context;
	ShareToApp shareInfo;
	Handler handler;
	int showType = 0;

	public ShareAdapter(Context context,ShareToApp shareInfo,Handler handler,int showType) {
		this.context = context;
		this.shareInfo = shareInfo;
		this.handler = handler;
		this.showType = showType;
		if(showType == 1){
			titles = new String[]{"微信","新浪微博","QQ","朋友圈"};
			icons = new int[]{R.drawable.wk_share_icon_wechat,R.drawable.wk_share_icon_sina,R.drawable.wk_share_icon_qq,R.drawable.wk_share_icon_wxmom};
		}
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wk_share_item_layout, null);
			holder = new ShareViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ShareViewHolder) convertView.getTag();
		}

		holder.titleView.setText(titles[position]);
		holder.iconView.setImageResource(icons[position]);
		// The listener is replaced on every bind so that a recycled cell reports its current
		// position, not the one it was first created for.
		convertView.setOnClickListener(new ShareItemClickListener(this, position));
		
		return convertView;
	}

}
