/*
 * Applies a change broadcast from another screen to the matching row of ExpListActivity's
 * experiences list, then sends message 200 so the handler redraws. The intent's id picks the row,
 * type picks which field changes and status gives the new value; only the first row with that id
 * is touched.
 */
package com.talridex.ui.personal;

import android.content.Context;
import android.content.Intent;

import com.talridex.entity.ExperienceListData;
import com.talridex.entity.ExperienceListData.PraiseList;
import com.talridex.entity.LoginSuccessInfo;

import java.util.List;

class ExpBroadcastUpdateTask implements Runnable {

    final ExpListBroadcastReceiver receiver;
    private final Intent intent;
    private final Context context;

    ExpBroadcastUpdateTask(ExpListBroadcastReceiver expListBroadcastReceiver, Intent intent, Context context) {
        this.receiver = expListBroadcastReceiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {

        int id = intent.getIntExtra("id", 0);
        // A missing id extra defaults to 0 and is ignored.
        if (id > 0) {

            // exIndex starts at -1 and is raised before the id test, so it equals the current
            // element's index, e.g. 0 for the first row.
            int exIndex = -1;
            for (ExperienceListData experience : receiver.activity.experiences) {
                exIndex = exIndex + 1;
                if (experience.getExperienceId() == id) {
                    int type = intent.getIntExtra("type", 0);
                    int status = intent.getIntExtra("status", -1);
                    if (type == 22) {

                        int praiseCount = receiver.activity.experiences.get(exIndex).getPraiseCount();
                        // Status 0 undoes a praise only when the count is positive and the row is
                        // marked praised, e.g. count 5 with isPraise 1 becomes 4 with isPraise 0.
                        // The current user's entry is then removed from the praise list.
                        if (status == 0 && praiseCount > 0 && receiver.activity.experiences.get(exIndex).getIsPraise() != 0) {

                            receiver.activity.experiences.get(exIndex).setPraiseCount(praiseCount - 1);
                            receiver.activity.experiences.get(exIndex).setIsPraise(0);
                            List<PraiseList> list = receiver.activity.experiences.get(exIndex).getPraiseList();
                            for (PraiseList praiseList : list) {

                                if (praiseList.getUserInfoId() == LoginSuccessInfo.getInstance(context).getUserInfoId()) {
                                    receiver.activity.experiences.get(exIndex).getPraiseList().remove(praiseList);
                                    // Breaking right after the remove keeps the for-each iterator
                                    // from advancing over the changed list.
                                    break;
                                }
                            }
                            receiver.activity.handler.sendEmptyMessage(200);

                        } else {
                            // Status 1 adds a praise only when the row is not already praised, so
                            // a repeated broadcast does not count twice. The new entry takes the
                            // stored head image, nickname and user id and goes at the front.
                            if (status == 1 && receiver.activity.experiences.get(exIndex).getIsPraise() != 1) {

                                receiver.activity.experiences.get(exIndex).setPraiseCount(praiseCount + 1);
                                receiver.activity.experiences.get(exIndex).setIsPraise(1);

                                PraiseList praise = new PraiseList();
                                praise.setHeadImage(receiver.activity.preferences.getString("user_headUrl", ""));
                                praise.setName(receiver.activity.preferences.getString("user_nickname", ""));
                                praise.setUserInfoId(LoginSuccessInfo.getInstance(context).getUserInfoId());
                                receiver.activity.experiences.get(exIndex).getPraiseList().add(0, praise);

                                receiver.activity.handler.sendEmptyMessage(200);
                            }
                        }
                    } else if (type == 23) {

                        if (status == 0 || status == 1) {
                            receiver.activity.experiences.get(exIndex).setIsCollect(status);
                        } else {
                            // Any other status leaves the row unchanged and returns without a
                            // redraw message.
                            return;
                        }
                        receiver.activity.handler.sendEmptyMessage(200);

                    } else if (type == 35) {
                        // The removal is followed by the break below, so the loop never advances
                        // after changing the list.
                        receiver.activity.experiences.remove(exIndex);
                        receiver.activity.handler.sendEmptyMessage(200);
                    } else if (type == 33 && status == 1) {
                        // Only status 1 counts as a new comment; other statuses change nothing and
                        // send no message.
                        receiver.activity.experiences.get(exIndex).setCommentCount(receiver.activity.experiences.get(exIndex).getCommentCount() + 1);
                        receiver.activity.handler.sendEmptyMessage(200);
                    }
                    break;
                }
            }
        }
    }
}
