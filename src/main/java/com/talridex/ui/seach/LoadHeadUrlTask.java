/*
 * Looks up the first stored other-message record whose other_type is "2" and sends its head image
 * URL to the search fragment's handler. A found record goes out as message 206 with the URL as a
 * string; when none is found it sends 28 with a generic error text, which makes the handler toast
 * and load local tags.
 */
package com.talridex.ui.seach;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.data.OtherMessageDao;
import com.talridex.entity.IMOtherMsg;

class LoadHeadUrlTask implements Runnable {
	
	/** final一个参数被引用 **/
	final SeachFragment fragment;
	
	LoadHeadUrlTask(SeachFragment seachFragment) {
		this.fragment = seachFragment;
	}

	@Override
	public void run() {
		IMOtherMsg imOtherMsg = OtherMessageDao
				.getInstance(fragment.getActivity()).findFirst(
						new String[] {
							"other_type"
						},
						new String[] {
							"2"
						});
		handleHeadUrlResult(imOtherMsg);
	}
	
	private void handleHeadUrlResult(IMOtherMsg imOtherMsg) {
		if (imOtherMsg != null) {
			Message msg = new Message();
			// String.valueOf turns a null URL into the text "null", so message 206 never carries a
			// null obj.
			msg.obj = String.valueOf(imOtherMsg.getHeadUrl());
			msg.what = 206;
			fragment.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(fragment.getActivity(), null);
			fragment.handler.sendMessage(msg);
		}
	}
	
}
