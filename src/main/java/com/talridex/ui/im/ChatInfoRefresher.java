/*
 * Looks up the stored notice record for this conversation by sender jid and chat type, then
 * compares its title and head image with cached data: merchant info for chat type 3 with
 * fromUserType 0, the cached user otherwise. When the name differs it sets activity.userName from
 * this thread and sends code 9, so the title bar is updated on the handler's thread. Changed
 * records are written back, and the non-merchant path also broadcasts roster.updated with the
 * user. An empty name and an empty logo together leave everything as it was.
 */
package com.talridex.ui.im;

import android.content.Intent;

import com.talridex.data.ImDataCache;
import com.talridex.data.NoticeMsgManager;
import com.talridex.entity.IMNoticeMsg;
import com.talridex.entity.IMUser;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.entity.WkUserInfo;
import com.talridex.util.StringUtil;

/**
 * 刷新商家、群组、个人会话信息
 * 
 */
class ChatInfoRefresher implements Runnable {

	/**
	 * Refreshes the stored title and head image of a conversation from cached merchant or user
	 * data; meant to run off the UI thread, so title changes reach the UI through chatHandler message
	 * 9.
	 */
	final ChatActivity activity;

	ChatInfoRefresher(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		IMNoticeMsg noticeMsg = NoticeMsgManager
				.getInstance(activity.context)
				.findNoticeMsg(
						new String[] { "notice_from", "notice_chatType" },
						new String[] { activity.userJid, activity.chatType + "" },
						activity.fromUserType);
		// In this branch a missing notice record still lets the title change; only the record
		// update is skipped.
		if (activity.chatType == 3 && activity.fromUserType == 0) {// 商家
			WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantBasicInfo = ImDataCache
					.getMerchantInfo(activity.context, 0, 0, activity.userId, false);
			if (merchantBasicInfo == null) {
				return ;
			}
			
			String merchantTitle = merchantBasicInfo.getMerchantName();
			String merchantLogo = merchantBasicInfo.getLogo();
			if (!StringUtil.isNotEmpty(merchantTitle) && !StringUtil.isNotEmpty(merchantLogo)) {// 都为空,则不处理
				return;
			}
			
			boolean needUpdate = false;
			
			if (StringUtil.isNotEmpty(merchantTitle) && !merchantTitle.equals(activity.userName)) {
				activity.userName = merchantTitle;
				if (noticeMsg != null) {
					noticeMsg.setTitle(merchantTitle);
				}
				activity.chatHandler.sendEmptyMessage(9);
				needUpdate = true;
			}
			
			if (noticeMsg != null) {
				String oldLogo = noticeMsg.getHeadUrl();
				if (StringUtil.isNotEmpty(merchantLogo) && !merchantLogo.equals(oldLogo)) {
					noticeMsg.setHeadUrl(merchantLogo);
					needUpdate = true;
				}
			}
			
			if (needUpdate && noticeMsg != null) {
				// Merchant records are rewritten by their id, while the other branch keys the
				// update by notice_from.
				NoticeMsgManager.getInstance(activity.context).updateNoticeMsg(noticeMsg, "id", noticeMsg.getId() + "");
			}
		} else {// 群组、好友
			IMUser imUser = ImDataCache.getUser(activity.userJid);
			// Unlike the merchant branch, no record here means no title change either.
			if (imUser == null || noticeMsg == null) {
				return;
			}

			String userTitle = ImDataCache.getDisplayName((WkUserInfo) null, activity.userJid);
			String userLogo = imUser.getHeadImage();
			// 都无效
			if (!StringUtil.isNotEmpty(userTitle) && !StringUtil.isNotEmpty(userLogo)) {
				return;
			}

			boolean needUpdate = false;
			if (StringUtil.isNotEmpty(userTitle) && !userTitle.equals(activity.userName)) {
				activity.userName = userTitle;
				noticeMsg.setTitle(userTitle);
				activity.chatHandler.sendEmptyMessage(9);
				needUpdate = true;
			}

			String oldLogo = noticeMsg.getHeadUrl();
			if (StringUtil.isNotEmpty(userLogo) && !userLogo.equals(oldLogo)) {
				noticeMsg.setHeadUrl(userLogo);
				needUpdate = true;
			}

			if (needUpdate) {
				NoticeMsgManager.getInstance(activity.context).updateNoticeMsg(
						noticeMsg, "notice_from", activity.userJid);
				
				// The broadcast is sent only after the record is saved, and carries the cached
				// IMUser under intent_user.
				Intent intent = new Intent();
				intent.setAction("roster.updated");
				intent.putExtra("intent_user", imUser);
				activity.context.sendBroadcast(intent);
			}
		}
	}
}
