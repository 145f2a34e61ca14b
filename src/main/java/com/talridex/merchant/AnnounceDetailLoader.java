/*
 * Runnable that fetches one announcement's detail by notifyId and copies the returned fields into
 * the activity's existing notifyItem. It then signals the activity's handler. Status code 1 sends
 * message 45 after the copy. Any other status, or a null response, sends message 24 with an error
 * text.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnNotifyDetailData;

class AnnounceDetailLoader implements Runnable {

	final MerchantAnnounceDetailActivity activity;
	
	AnnounceDetailLoader(MerchantAnnounceDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		WkReturnNotifyDetailData data = RequestApi.requestNotifyDetail(activity.context, activity.notifyItem.getNotifyId());
		handleDetail(data);
	}

	private void handleDetail(WkReturnNotifyDetailData data) {
		if(data != null){
			int code = WkApi.getStatusCode(data.getStatusInfo());
			if(code == 1){
				WkReturnNotifyDetailData.Notify notify = data.getNotify();
				// Fields are copied into the shared notifyItem instead of replacing it, so other
				// holders of that object see the new values.
				activity.notifyItem.setNotifyId(notify.getNotifyId());
				activity.notifyItem.setContent(notify.getContent());
				activity.notifyItem.setCreateTime(notify.getCreateTime());
				activity.notifyItem.setImageUrl(notify.getImageUrl());
				activity.notifyItem.setShortUrl(notify.getShortUrl());
				activity.notifyItem.setUrl(notify.getUrl());
				
				// The copy finishes before message 45 is sent, so the handler reads complete
				// detail data.
				activity.handler.sendEmptyMessage(45);
			}else{
				Message message = new Message();
				message.what = 24;
				message.obj = WkApi.getErrorMessage(activity.context, data.getStatusInfo());
				activity.handler.sendMessage(message);
			}
		}else{
			// A null response is reported the same way as a failed status, with the error text
			// WkApi derives for a null status.
			Message message = new Message();
			message.what = 24;
			message.obj = WkApi.getErrorMessage(activity.context, (StatusInfo) null);
			activity.handler.sendMessage(message);
		}
	}
}
