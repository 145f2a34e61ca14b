/*
 * Applies one change from a refresh broadcast to the matching experience in the fragment's list: a
 * like or unlike, a collect flag, a deletion or a new comment. The intent's id selects the item,
 * type selects the kind of change, and status gives its direction. Each applied change ends with
 * message 200 so the adapter redraws, while a change that would repeat the current state is
 * dropped.
 */
package com.talridex.ui.im;

import android.content.Context;
import android.content.Intent;

import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;

/**
 * Runs on executorForDealData. It posts the change of fragment.experiences to the fragment's handler
 * thread, then posts message 200 so the adapter is notified on the handler's thread.
 */
class ExpUpdateTask implements Runnable {
	final ExpRefreshReceiver receiver;
	private final Intent intent;
	private final Context context;

	ExpUpdateTask(ExpRefreshReceiver r, Intent i, Context c){receiver = r; intent = i; context = c;}

	@Override
    public void run() {
        // Nothing is changed on the executor thread itself. Posting means the list is only mutated
        // on the handler's thread, where the adapter also reads it.
        receiver.fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    private void update() {
        // A missing id reads as 0 and, like any id of 0 or less, changes nothing.
        int id = intent.getIntExtra("id", 0);
        if(id>0){
            for(int k=0; k<receiver.fragment.experiences.size(); k++){
                ExperienceListData data = receiver.fragment.experiences.get(k);
                // Only the first item with this id is changed; every branch returns after it.
                if(data.getExperienceId() == id){
                    int type = intent.getIntExtra("type",0);
                    // A missing status reads as -1, which matches none of the branches below.
                    int status = intent.getIntExtra("status",-1);
                    if(type==22){// 点赞
                        int count = receiver.fragment.experiences.get(k).getPraiseCount();
                        // Unliking needs a positive count, so the count never drops below 0. For
                        // example, count 5 with isPraise 1 becomes count 4 with isPraise 0.
                        if(status==0 && count>0){
                            if(receiver.fragment.experiences.get(k).getIsPraise()==0){
                                return;
                            }
                            receiver.fragment.experiences.get(k).setPraiseCount(count - 1);
                            receiver.fragment.experiences.get(k).setIsPraise(0);
                            for(ExperienceListData.PraiseList praiseList : receiver.fragment.experiences.get(k).getPraiseList()){
                                if(praiseList.getUserInfoId()== LoginSuccessInfo.getInstance(context).getUserInfoId()){
                                    receiver.fragment.experiences.get(k).getPraiseList().remove(praiseList);
                                    // Breaking right after remove stops the for-each loop before
                                    // it touches the changed list again.
                                    break;
                                }
                            }
                            receiver.fragment.handler.sendEmptyMessage(200);
                            return;
                        }
                        else if(status==1){
                            // A like that is already recorded is not counted twice.
                            if(receiver.fragment.experiences.get(k).getIsPraise()==1){
                                return;
                            }
                            receiver.fragment.experiences.get(k).setPraiseCount(count + 1);
                            receiver.fragment.experiences.get(k).setIsPraise(1);
                            ExperienceListData.PraiseList praiseList = new ExperienceListData.PraiseList();
                            // The new entry is built from the user's stored head image and
                            // nickname and is placed at the front of the praise list.
                            praiseList.setHeadImage(receiver.fragment.preferences.getString("user_headUrl",""));
                            praiseList.setName(receiver.fragment.preferences.getString("user_nickname",""));
                            praiseList.setUserInfoId(LoginSuccessInfo.getInstance(context).getUserInfoId());
                            receiver.fragment.experiences.get(k).getPraiseList().add(0,praiseList);
                            receiver.fragment.handler.sendEmptyMessage(200);
                            return;
                        }
                        else{
                            return;
                        }
                    }
                    else if(type==23){// 收藏
                        if(status==0 || status==1){
                            receiver.fragment.experiences.get(k).setIsCollect(status);
                            receiver.fragment.handler.sendEmptyMessage(200);
                        }
                        else{
                            return;
                        }
                    }
                    else if(type==35){// 删除
                        // Removing index k shifts the later items, but the method returns before
                        // the loop reads them.
                        receiver.fragment.experiences.remove(k);
                        receiver.fragment.handler.sendEmptyMessage(200);
                    }
                    else if(type==33){// 评论
                        if(status==1){
                            // Only status 1 adds a comment; any other status leaves the count
                            // alone and sends no message.
                            receiver.fragment.experiences.get(k).setCommentCount(receiver.fragment.experiences.get(k).getCommentCount()+1);
                            receiver.fragment.handler.sendEmptyMessage(200);
                        }
                    }
                    return;
                }
            }
        }
    }
}
