/*
 * Applies a broadcast state change for one experience item to the fragment's in-memory list, then
 * asks the fragment's handler to redraw with message 200. The intent's id extra picks the item by
 * experience id. Its type extra picks praise (22), collect (23), delete (35) or a new comment
 * (33), and its status extra gives the new state. Only the first matching item is touched before
 * the scan stops. An id of zero or below, an unknown type, or a status that does not fit the type
 * leaves the list unchanged.
 */
package com.talridex.ui.home;

import android.content.Context;
import android.content.Intent;

import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;

/**
 * 体验后台处理任务，处理点赞、评论、收藏、删除等状态更新
 */
class ExperienceUpdateTask implements Runnable {
    private final Intent intent;
    private final Context context;
    final ExperienceReceiver owner;

    ExperienceUpdateTask(ExperienceReceiver receiver, Intent intent, Context context) {
        this.owner = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        // A missing id extra reads as 0, which the next check rejects, so an intent without an id
        // does nothing.
        int id = intent.getIntExtra("id", 0);
        if (id <= 0) return;
        // Starts at -1 and is incremented before each check, so it always equals the index of data
        // in the list.
        int position = -1;
        for (ExperienceListData data : owner.fragment.experienceList) {
            position++;
            if (data.getExperienceId() == id) {
                int type = intent.getIntExtra("type", 0);
                int status = intent.getIntExtra("status", -1);
                if (type == 22) { //点赞
                    int prize = owner.fragment.experienceList.get(position).getPraiseCount();
                    // Un-praise only when the item is currently praised and its count is positive,
                    // so a repeated broadcast cannot push the count below zero; e.g. count 3 with
                    // isPraise 1 and status 0 ends as count 2 and isPraise 0.
                    if (status == 0 && prize > 0
                            && owner.fragment.experienceList.get(position).getIsPraise() != 0) {
                        owner.fragment.experienceList.get(position).setPraiseCount(--prize);
                        owner.fragment.experienceList.get(position).setIsPraise(0);

                        // Removes the current user's entry from the praise list; the break right
                        // after remove stops the for-each before its iterator moves on over the
                        // changed list.
                        for (ExperienceListData.PraiseList dataBean :
                                owner.fragment.experienceList.get(position).getPraiseList()) {
                            if (dataBean.getUserInfoId() == LoginSuccessInfo.getInstance(context).getUserInfoId()) {
                                owner.fragment.experienceList.get(position).getPraiseList().remove(dataBean);
                                break;
                            }
                        }
                        owner.fragment.handler.sendEmptyMessage(200);
                    } else if (status == 1
                            && owner.fragment.experienceList.get(position).getIsPraise() != 1) {
                        // Reached only when the item is not already praised, so a duplicate
                        // status-1 broadcast is ignored; the count rises by one and a new entry
                        // for the user, built from the cached head image and nickname in prefs,
                        // goes to the front.
                        owner.fragment.experienceList.get(position).setPraiseCount(++prize);
                        owner.fragment.experienceList.get(position).setIsPraise(1);

                        ExperienceListData.PraiseList list = new ExperienceListData.PraiseList();
                        list.setHeadImage(owner.fragment.prefs.getString("user_headUrl", ""));
                        list.setName(owner.fragment.prefs.getString("user_nickname", ""));
                        list.setUserInfoId(LoginSuccessInfo.getInstance(context).getUserInfoId());

                        owner.fragment.experienceList.get(position).getPraiseList().add(0, list);
                        owner.fragment.handler.sendEmptyMessage(200);
                    }
                } else if (type == 23) { //收藏
                    // Any other status, including the default -1 when the extra is missing, is
                    // ignored.
                    if (status == 0 || status == 1) {
                        owner.fragment.experienceList.get(position).setIsCollect(status);
                        owner.fragment.handler.sendEmptyMessage(200);
                    }
                } else if (type == 35) { //删除
                    // The removal is posted to the handler's thread, where the adapter reads the
                    // list, and the break just below ends the for-each loop.
                    final ExperienceListData removed = data;
                    owner.fragment.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            owner.fragment.experienceList.remove(removed);
                            owner.fragment.handler.sendEmptyMessage(200);
                        }
                    });
                } else if (type == 33 && status == 1) {
                    // A comment event counts only with status 1 and adds exactly one to the
                    // comment count.
                    owner.fragment.experienceList.get(position).setCommentCount(owner.fragment.experienceList.get(position).getCommentCount() + 1);
                    owner.fragment.handler.sendEmptyMessage(200);
                }
                // Ends the scan after the first item with a matching id, whether or not a branch
                // changed it.
                break;
            }
        }
    }
}
