/*
 * Applies a broadcast about one discussion topic to the topic search fragment's list: a praise
 * toggle, collection state, removal or a new comment. The intent's "id" picks the topic by
 * discussId, "type" picks the kind of change and "status" its direction. Only the first matching
 * topic is changed, and each change that takes effect ends by sending message 200 to the
 * fragment's handler.
 */
package com.talridex.ui.seach;

import android.content.Context;
import android.content.Intent;

import com.talridex.activity.WkApplication;
import com.talridex.entity.DiscussList;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.SearchDiscussList;

class DiscussUpdateTask implements Runnable{
	/**final三个参数被引用*/
	final RefreshTopicReceiver receiver;
	private final Intent intent;
	private final Context context;
	
	DiscussUpdateTask(RefreshTopicReceiver refreshTopicReceiver,
			Intent intent2, Context context2) {
		this.receiver = refreshTopicReceiver;
		this.intent = intent2;
		this.context = context2;
	}

	@Override
	public void run() {
		int topicId =  intent.getIntExtra("id", 0);
		if(topicId > 0){
			// position counts alongside the for-each so the matched topic can also be reached
			// through get(position); it moves on only after a non-match.
			int position = 0;
			for(SearchDiscussList topic : receiver.fragment.topics){
				if(topic.getDiscussId() == topicId){
					int type = intent.getIntExtra("type", 0);
					int status = intent.getIntExtra("status", -1);
					if(type == 22){
						int praiseCount = receiver.fragment.topics.get(position).getPraiseCount();
						// status : 0 -- 取消, 1 -- 点赞
						if(status == 0){
							// 取消通知只减少点赞数,从点赞列表移除
							if(praiseCount > 0 && receiver.fragment.topics.get(position).getIsPraise() != 0){
								// A cancel counts only when the count is above zero and the topic
								// is marked praised, so a repeated cancel cannot push the count
								// below zero; e.g. count 3 with isPraise 1 becomes count 2 with
								// isPraise 0.
								receiver.fragment.topics.get(position).setPraiseCount(--praiseCount);
								receiver.fragment.topics.get(position).setIsPraise(0);
								
								for(DiscussList.PraiseList praiseInfo : receiver.fragment.topics.get(position).getPraiseList()){
									// The entry to drop must match the user id when USER_TYPE is
									// 0, or the merchant user id when it is 1. The loop breaks
									// right after remove, since going on over the changed list
									// would throw ConcurrentModificationException.
									if((LoginSuccessInfo.getInstance(context).getUserInfoId() == praiseInfo.getUserInfoId() && WkApplication.USER_TYPE == 0) 
											|| (LoginSuccessInfo.getInstance(context).getMerchantUserInfoId() == praiseInfo.getUserInfoId() && WkApplication.USER_TYPE == 1)){
										receiver.fragment.topics.get(position).getPraiseList().remove(praiseInfo);
										break;
									}
								}
								receiver.fragment.handler.sendEmptyMessage(200);
							}
						}else if(status == 1){
							// 点赞就将点赞数+1, 点赞列表加上
							if(receiver.fragment.topics.get(position).getIsPraise() != 1){
								// The isPraise check above turns a duplicate praise notice into a
								// no-op, so the count rises once per praise, e.g. 4 to 5.
								receiver.fragment.topics.get(position).setPraiseCount(praiseCount + 1);
								receiver.fragment.topics.get(position).setIsPraise(1);
								
								DiscussList.PraiseList praiseInfo = new DiscussList.PraiseList();
								// USER_TYPE 1 builds the new entry from the merchant logo,
								// merchant name and merchant user id; any other value uses the
								// personal avatar, nickname and user id. The entry goes to the
								// front of the praise list.
								if(WkApplication.USER_TYPE == 1){
									praiseInfo.setHeadImage(receiver.fragment.prefs.getString("merchant_logo", ""));
									praiseInfo.setName(receiver.fragment.prefs.getString("merchant_name", ""));
									praiseInfo.setUserInfoId(LoginSuccessInfo.getInstance(context).getMerchantUserInfoId());
								}else{
									praiseInfo.setHeadImage(receiver.fragment.prefs.getString("user_headUrl", ""));
									praiseInfo.setName(receiver.fragment.prefs.getString("user_nickname", ""));
									praiseInfo.setUserInfoId(LoginSuccessInfo.getInstance(context).getUserInfoId());
								}
								praiseInfo.setUserType(WkApplication.USER_TYPE);
								receiver.fragment.topics.get(position).getPraiseList().add(0, praiseInfo);
								receiver.fragment.handler.sendEmptyMessage(200);
							}
						}else{
							// A praise notice with any status other than 0 or 1 leaves the topic
							// alone and sends no message.
							return;
						}
					}else if(type == 23){
						// The collected flag is copied straight from status, so only 0 and 1 are
						// let through.
						if(status != 0 && status != 1){
							return;
						}
						receiver.fragment.topics.get(position).setIsCollect(status);
						receiver.fragment.handler.sendEmptyMessage(200);
					}else if(type == 35){
						// The removal is posted to the handler's thread and the loop breaks, so
						// the list is not iterated here after the change.
						final SearchDiscussList removed = topic;
						receiver.fragment.handler.post(new Runnable() {
							@Override
							public void run() {
								receiver.fragment.topics.remove(removed);
								receiver.fragment.handler.sendEmptyMessage(200);
							}
						});
					}else if(type == 33){
						// Only status 1 adds one to the comment count; other statuses send
						// nothing.
						if(status == 1){
							receiver.fragment.topics.get(position).setCommentCount(receiver.fragment.topics.get(position).getCommentCount() + 1);
							receiver.fragment.handler.sendEmptyMessage(200);
						}
					}
					break;
				}
				position ++;
			}
		}
	}
}
