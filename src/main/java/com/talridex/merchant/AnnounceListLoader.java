/*
 * Runnable that requests one batch of up to 20 announcements for the logged-in user and merchant,
 * starting at the fragment's offset. With status code 1, offset 0 replaces notifies and sends 21.
 * Any other offset stores the batch in pendingNotifies and sends 20, and the handler appends it.
 * Failures and null responses send 28 with an error text.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnNotifyListData;

class AnnounceListLoader implements Runnable {

	final MerchantAnnounceFragment fragment;
	
	AnnounceListLoader(MerchantAnnounceFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		WkReturnNotifyListData data = RequestApi.requestNotifyList(fragment.context, LoginSuccessInfo.getInstance(fragment.context).getUserId(),
				LoginSuccessInfo.getInstance(fragment.context).getMerchantId(), 
				fragment.offset, 20);
		handleList(data);
	}

	private void handleList(WkReturnNotifyListData data) {
		if(data != null){
			int code = WkApi.getStatusCode(data.getStatusInfo());
			if(code == 1){
				// Offset 0 means a first load, so the list is replaced instead of extended.
				if(fragment.offset == 0){
					fragment.notifies = data.getList();
					fragment.handler.sendEmptyMessage(21);
				}else{
					// pendingNotifies is written here and read by the handler's case 20. Another
					// request should not overwrite it before that message is handled.
					fragment.pendingNotifies = data.getList();
					fragment.handler.sendEmptyMessage(20);
				}
			}else{
				Message message = new Message();
				message.what = 28;
				message.obj = WkApi.getErrorMessage(fragment.context, data.getStatusInfo());
				fragment.handler.sendMessage(message);
			}
		}else{
			Message message = new Message();
			message.what = 28;
			message.obj = WkApi.getErrorMessage(fragment.context, (StatusInfo) null);
			fragment.handler.sendMessage(message);
		}
	}
}
