/*
 * Deletes the topic at the fragment's deletePosition on the server and reports back through the
 * fragment's handler. It sends message 1 when the returned status code is 1, otherwise message 28
 * carrying an error text, including when no status comes back at all.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

//异步执行任务：删除
class MerchantTopicDeleter implements Runnable {

		MerchantTopicFragment fragment;
		
		MerchantTopicDeleter(MerchantTopicFragment fragment){
			this.fragment = fragment;
		}
	
		@Override
		public void run() {
			// This runs off the main thread and reads the deletePosition set in case 35, so that
			// index must stay fixed until message 1 or 28 arrives.
			StatusInfo info = RequestApi.deleteTopic(fragment.context, LoginSuccessInfo.getInstance(fragment.context).getMerchantUserInfoId(),
					fragment.topics.get(fragment.deletePosition).getDiscussId());

			handleStatus(info);
		}

		// 处理返回服务器数据
		private void handleStatus(StatusInfo status) {
			Message msg;

			if (status != null) {
				int statusCode = WkApi.getStatusCode(status);

				if (statusCode == 1) {
					// The success message carries no payload; the handler finds the removed row
					// through deletePosition.
					fragment.handler.sendEmptyMessage(1);
				} else {
					msg = new Message();
					msg.what = 28;

					msg.obj = WkApi.getErrorMessage(fragment.context, status);

					fragment.handler.sendMessage(msg);
				}

			} else {
				msg = new Message();
				msg.what = 28;

				msg.obj = WkApi.getErrorMessage(fragment.context, (StatusInfo) null);

				fragment.handler.sendMessage(msg);
			}
		}
	}
