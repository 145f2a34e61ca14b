/*
 * Menu entry listener that closes the menu dialog first. For the activity at the stored position,
 * it then either opens the update screen with that item as the "data" extra or shows a toast.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talridex.merchant.MerchantUpdateActivity;
import com.talridex.util.DateUtils;
import com.talridex.widget.DialogUtil;

import java.io.Serializable;
import java.util.Date;

class MerchantActivityEditClickListener implements View.OnClickListener {
	final MerchantActivityListAdapter adapter;
	MerchantActivityEditClickListener(MerchantActivityListAdapter adapter,Dialog dialog,int position){
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}
	
	private final Dialog dialog;
	private final int position;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		//如果活动已过期则不可编辑
		Date date = DateUtils.parseDateMinute(adapter.list.get(position).getEndTime());
		// Editing goes ahead only when daysBetween(end time, now) returns a positive count; a
		// result of 0 or less takes the toast branch.
		if(DateUtils.daysBetween(date, new Date()) > 0L){
			Intent launch = new Intent(adapter.context,MerchantUpdateActivity.class);
			// The cast throws ClassCastException if the list item is not Serializable.
			launch.putExtra("data", (Serializable)adapter.list.get(position));
			adapter.context.startActivity(launch);
		}else{
			DialogUtil.showToast(adapter.context, "\u8be5\u6d3b\u52a8\u5df2\u8fc7\u671f,\u4e0d\u80fd\u4fee\u6539");
		}
	}

}
