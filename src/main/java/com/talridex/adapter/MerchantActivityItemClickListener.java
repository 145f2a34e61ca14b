/*
 * Row click listener that opens the activity detail screen and passes it the Party given at
 * construction as the "data" extra.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.WkReturnPartyListData.Party;
import com.talridex.merchant.MerchantActivityDetailActivity;

class MerchantActivityItemClickListener implements View.OnClickListener {
	final MerchantActivityListAdapter adapter;
	/**
	 * The Party is fixed when the listener is made, so later changes to the adapter's list do not
	 * change which item opens.
	 */
	private final Party party;
	MerchantActivityItemClickListener(MerchantActivityListAdapter adapter,Party party){
		this.adapter = adapter;
		this.party = party;
	}

	@Override
	public void onClick(View v) {
		Intent detailActivity =  new Intent(adapter.context, MerchantActivityDetailActivity.class);
		detailActivity.putExtra("data", party);
		adapter.context.startActivity(detailActivity);
	}

}
