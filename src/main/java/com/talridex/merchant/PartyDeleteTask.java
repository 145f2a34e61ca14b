/*
 * Deletes the party shown in MerchantActivityDetailActivity and reports back through the
 * activity's handler. run reads the user and merchant ids from LoginSuccessInfo, makes the
 * request, and passes the returned StatusInfo straight to handleResult.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class PartyDeleteTask implements Runnable {
	final MerchantActivityDetailActivity activity;

	PartyDeleteTask(MerchantActivityDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Deletes the shown party for the logged-in user and merchant.
	 */
	@Override
	public void run() {
		// The request returns its result directly, so run waits on the network and must not be
		// called on the UI thread.
		StatusInfo result = RequestApi.deleteParty(
				activity.context,
				LoginSuccessInfo.getInstance(activity.context)
						.getUserId(),
				LoginSuccessInfo.getInstance(activity.context)
						.getMerchantId(),activity.party.getPartyId());
		handleResult(result);
	}

	/*
	 * handle result from the request of deleting the party
	 */
	private void handleResult(StatusInfo result) {
		// Status code 1 posts 25. Other codes and a null result post 24 with an error text.
		if (result != null) {
			if (WkApi.getStatusCode(result) == 1) {
				activity.handler.sendEmptyMessage(25);
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(activity.context,
						result);
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 24;
			// Even with no response, WkApi is asked for an error text, so obj is filled in by the
			// same call as in the failure branch.
			msg.obj = WkApi.getErrorMessage(activity.context, null);
			activity.handler.sendMessage(msg);
		}
	}
}
