/*
 * Row click listener that opens the announcement detail screen. It passes the adapter's type, the
 * NotifyList item fixed at construction and, when present, the merchant info.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.WkReturnNotifyListData.NotifyList;
import com.talridex.merchant.MerchantAnnounceDetailActivity;

class MerchantAnnounceDetailClickListener implements View.OnClickListener {
	final MerchantAnnounceAdapter adapter;
	MerchantAnnounceDetailClickListener(MerchantAnnounceAdapter adapter,NotifyList notifyItem){
		this.adapter = adapter;
		this.notifyItem = notifyItem;
	}
	
	private final NotifyList notifyItem;

	@Override
	public void onClick(View v) {
		Intent launch = new Intent(adapter.context,MerchantAnnounceDetailActivity.class);
		launch.putExtra("type", adapter.type);
		launch.putExtra("notifyList", notifyItem);
		// When merchantBasicInfo is null the "data" extra is left out entirely, so the detail
		// screen finds no value under that key.
		if(adapter.merchantBasicInfo!=null){
			launch.putExtra("data", adapter.merchantBasicInfo);
		}
		adapter.context.startActivity(launch);
	}

}
