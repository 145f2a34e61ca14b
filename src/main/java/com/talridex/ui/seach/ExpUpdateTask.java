/*
 * Applies a broadcast about one experience to the experience search fragment's list: a praise
 * toggle, collection state, removal or a new comment, matched by the intent's "id" and chosen by
 * "type" and "status". When run from the executor it reposts itself to the fragment's handler, so
 * the update itself runs on the handler's looper thread. Each change that takes effect ends with
 * message 200, which redraws the rows.
 */
package com.talridex.ui.seach;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;

class ExpUpdateTask implements Runnable {

	/**final三个参数被引用*/
	final ExpUpdateReceiver receiver;
	private final Intent intent;
	private final Context context;
	
	ExpUpdateTask(ExpUpdateReceiver expUpdateReceiver, Intent intent2,
			Context context2) {
		this.receiver = expUpdateReceiver;
		this.intent = intent2;
		this.context = context2;
	}

	@Override
	public void run() {
		// The list is shared with the adapter, so changes are applied on the handler's thread.
		if(Looper.myLooper() != receiver.fragment.handler.getLooper()){
			receiver.fragment.handler.post(this);
			return;
		}
		// An id of zero or below, including a missing extra, stops here with no change.
		int expId =  intent.getIntExtra("id", 0);
		if(expId > 0){
			// position follows the for-each index so that get(position) and remove(position) reach
			// the matched item.
			int position = 0;
			for(ExperienceListData exp : receiver.fragment.experienceList){
				if(exp.getExperienceId() == expId){
					int type = intent.getIntExtra("type", 0);
					int status = intent.getIntExtra("status", -1);
					
					if(type == 22){
						int praiseCount = receiver.fragment.experienceList.get(position).getPraiseCount();
						// status : 0 -- 取消, 1 -- 点赞
						if(status == 0){
							// 取消通知只减少点赞数,从点赞列表移除
							if(praiseCount > 0 && receiver.fragment.experienceList.get(position).getIsPraise() != 0){
								// A cancel needs a positive count and a praised mark, so repeats
								// are ignored; e.g. count 2 becomes 1. Only the entry whose id
								// equals the logged-in user id is removed, and the loop stops
								// before the for-each can see the changed list.
								receiver.fragment.experienceList.get(position).setPraiseCount(--praiseCount);
								receiver.fragment.experienceList.get(position).setIsPraise(0);						
								for(ExperienceListData.PraiseList praiseInfo : receiver.fragment.experienceList.get(position).getPraiseList()){
									if(LoginSuccessInfo.getInstance(context).getUserInfoId() == praiseInfo.getUserInfoId()){
										receiver.fragment.experienceList.get(position).getPraiseList().remove(praiseInfo);
										break;
									}
								}
								receiver.fragment.handler.sendEmptyMessage(200);
							}
						}else if(status == 1){
							// 点赞就将点赞数+1, 点赞列表加上
							if(receiver.fragment.experienceList.get(position).getIsPraise() != 1){
								// A praise is applied only once. The new entry at the front uses
								// the personal avatar, nickname and user id, whatever the user
								// type.
								receiver.fragment.experienceList.get(position).setPraiseCount(praiseCount + 1);
								receiver.fragment.experienceList.get(position).setIsPraise(1);
								ExperienceListData.PraiseList praiseInfo = new ExperienceListData.PraiseList();
								praiseInfo.setHeadImage(receiver.fragment.preferences.getString("user_headUrl", ""));
								praiseInfo.setName(receiver.fragment.preferences.getString("user_nickname", ""));
								praiseInfo.setUserInfoId(LoginSuccessInfo.getInstance(context).getUserInfoId());
								receiver.fragment.experienceList.get(position).getPraiseList().add(0, praiseInfo);
								receiver.fragment.handler.sendEmptyMessage(200);
							}
						}else{
							// A praise notice with a status other than 0 or 1 changes nothing and
							// sends no message.
							return;
						}
					}else if(type == 23){
						if(status != 0 && status != 1){
							return;
						}
						// status is stored as it is, so only 0 or 1 get past the check above.
						receiver.fragment.experienceList.get(position).setIsCollect(status);
						receiver.fragment.handler.sendEmptyMessage(200);
					}else if(type == 35){
						// The matched row is removed by index and the loop breaks at once, so
						// iteration never continues over the shortened list.
						receiver.fragment.experienceList.remove(position);
						receiver.fragment.handler.sendEmptyMessage(200);
					}else if(type == 33){
						// A comment notice adds one only when status is 1.
						if(status == 1){
							receiver.fragment.experienceList.get(position).setCommentCount(receiver.fragment.experienceList.get(position).getCommentCount() + 1);
							receiver.fragment.handler.sendEmptyMessage(200);
						}
					}
					break;
				}
				position++;
			}
		}
	}
	
	

	
}
