/*
 * Fetches one party's details for MerchantActivityDetailActivity and reports the outcome through
 * that activity's handler. run makes a blocking request keyed by the party id and the logged-in
 * user's info id, then passes the result to handlePartyDetail. That method copies the returned
 * fields into the activity's shared party object and sends message 45. If the response is null or
 * its status code is not 1, it posts message 24 carrying an error text instead.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnPartyDetailData;

/** 异步执行任务：获取活动详情 **/
class MerchantActivityDetailLoader implements Runnable {
	
		/**
		 * The activity whose context, party and handler this task reads and writes.
		 */
		final MerchantActivityDetailActivity activity;
		
		MerchantActivityDetailLoader(MerchantActivityDetailActivity activity){
			this.activity = activity;
		}

		public void run() {

			// The result may be null; handlePartyDetail treats null as a failure and builds the
			// error text from a null status.
			WkReturnPartyDetailData detail = RequestApi
					.requestPartyDetail(activity.context, activity.party.getPartyId(),
							LoginSuccessInfo.getInstance(activity.context)
									.getUserInfoId());
			handlePartyDetail(detail);
		}

		private void handlePartyDetail(WkReturnPartyDetailData detail) {
			Message msg;

			if (detail != null) {
				int statusCode = WkApi.getStatusCode(detail.getStatusInfo());

				// Only status code 1 updates the party, and every field is written before message
				// 45 is sent, so the handler sees the new values.
				if (statusCode == 1) {
					WkReturnPartyDetailData.PartyDetail pDetail = detail
							.getPartyDetail();

					activity.party.setAddress(pDetail.getAddress());

					activity.party.setCommentCount(pDetail.getCommentCount());

					activity.party.setCreateTime(pDetail.getCreateTime());

					activity.party.setDescription(pDetail.getDescription());

					activity.party.setImageUrl(pDetail.getImageUrl());

					activity.party.setIsPartake(pDetail.getIsPartake());

					activity.party.setName(pDetail.getName());

					activity.party.setPartakeUserCount(pDetail
							.getPartakeUserCount());

					activity.party.setPartyId(pDetail.getPartyId());

					activity.party.setPraiseCount(pDetail.getPraiseCount());

					activity.party.setShareCount(pDetail.getShareCount());

					activity.party.setShortUrl(pDetail.getShortUrl());

					activity.party.setTime(pDetail.getTime());
					
					activity.party.setEndTime(activity.party.getEndTime());
					
					activity.party.setUrl(pDetail.getUrl());

					activity.party.setUserInfoId(pDetail.getUserInfoId());

					activity.handler.sendEmptyMessage(45);

				} else {
					msg = new Message();
					msg.what = 24;
					msg.obj = WkApi.getErrorMessage(activity.context,
							detail.getStatusInfo());

					activity.handler.sendMessage(msg);
				}

			} else {
				msg = new Message();
				msg.what = 24;

				msg.obj = WkApi.getErrorMessage(activity.context, (StatusInfo) null);

				activity.handler.sendMessage(msg);
			}
		}

	}
