/*
 * Fetches one page of 20 of the merchant's topics and hands the result to
 * fragment.handleDiscussData. A loadMode of 0 starts at index 0, and any other mode starts after
 * the loaded topics, so with 40 topics the request starts at index 40.
 */
package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMyDiscussData;

//异步执行任务：获取话题列表
class MerchantTopicLoader implements Runnable {

		MerchantTopicFragment fragment;
		
		MerchantTopicLoader(MerchantTopicFragment fragment){
			this.fragment = fragment;
		}
	
		@Override
		public void run() {

			int fromIndex = fragment.loadMode == 0 ? 0 : fragment.topics.size();

			WkReturnMyDiscussData myDiscussList = RequestApi
					.requestMyDiscuss(fragment.context, LoginSuccessInfo
							.getInstance(fragment.context).getMerchantUserInfoId(),
							fromIndex, 20,
							1);

			fragment.handleDiscussData(myDiscussList);
		}

		
	}
