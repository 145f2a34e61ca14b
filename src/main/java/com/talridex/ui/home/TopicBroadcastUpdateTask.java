/*
 * Applies a broadcast state change for one discussion to the topic activity's in-memory discussion
 * list, then asks the activity's handler to redraw with message 200. The id extra picks the
 * discussion by discussId. The type extra picks praise (22), collect (23), delete (35) or a new
 * comment (33), and status carries the new state. Praise entries are matched and built either for
 * a normal user or for a merchant account, depending on WkApplication.USER_TYPE. Only the first
 * matching discussion is handled.
 */
package com.talridex.ui.home;

import android.content.Context;
import android.content.Intent;

import com.talridex.activity.WkApplication;
import com.talridex.entity.DiscussList;
import com.talridex.entity.LoginSuccessInfo;

class TopicBroadcastUpdateTask implements Runnable {
    private final Intent intent;
    private final Context context;
    final TopicRefreshReceiver receiver;

    TopicBroadcastUpdateTask(TopicRefreshReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        // An id of zero or below, including a missing extra, skips the whole update.
        int objId = intent.getIntExtra("id", 0);
        if (objId > 0) {
            // Starts at -1 and is incremented first, so it always equals data's index in
            // discussList.
            int position = -1;
            for (DiscussList data : receiver.activity.discussList) {
                position++;
                if (data.getDiscussId() == objId) {
                    int type = intent.getIntExtra("type", 0);
                    int status = intent.getIntExtra("status", -1);
                    if (type == 22) { //点赞
                        int prize = receiver.activity.discussList.get(position).getPraiseCount();
                        // Un-praise only for a praised item with a positive count, so a repeated
                        // broadcast is a no-op; e.g. count 5 with isPraise 1 and status 0 ends as
                        // count 4 and isPraise 0.
                        if (status == 0 && prize > 0 && receiver.activity.discussList.get(position).getIsPraise() != 0) {
                            receiver.activity.discussList.get(position).setPraiseCount(--prize);
                            receiver.activity.discussList.get(position).setIsPraise(0);

                            for (DiscussList.PraiseList dataBean : receiver.activity.discussList.get(position).getPraiseList()) {
                                // && binds tighter than ||, so an entry matches either on the user
                                // id when USER_TYPE is 0 or on the merchant user id when USER_TYPE
                                // is 1; any other USER_TYPE matches nothing.
                                if (dataBean.getUserInfoId() == LoginSuccessInfo.getInstance(context).getUserInfoId()
                                        && WkApplication.USER_TYPE == 0
                                        || dataBean.getUserInfoId() == LoginSuccessInfo.getInstance(context).getMerchantUserInfoId()
                                        && WkApplication.USER_TYPE == 1) {
                                    receiver.activity.discussList.get(position).getPraiseList().remove(dataBean);
                                    // Leaving right after the remove means at most one entry is
                                    // removed and the for-each iterator is never advanced over the
                                    // changed list.
                                    break;
                                }
                            }
                            receiver.activity.handler.sendEmptyMessage(200);
                        } else if (status == 1 && receiver.activity.discussList.get(position).getIsPraise() != 1) {
                            // Runs only if the item is not already praised, so a duplicate
                            // status-1 broadcast changes nothing.
                            receiver.activity.discussList.get(position).setPraiseCount(++prize);
                            receiver.activity.discussList.get(position).setIsPraise(1);

                            DiscussList.PraiseList list = new DiscussList.PraiseList();
                            // USER_TYPE 1 fills the new entry from the merchant logo, merchant
                            // name and merchant user id; any other value uses the user's head
                            // image, nickname and user id.
                            if (WkApplication.USER_TYPE == 1) {
                                list.setHeadImage(receiver.activity.prefs.getString("merchant_logo", ""));
                                list.setName(receiver.activity.prefs.getString("merchant_name", ""));
                                list.setUserInfoId(LoginSuccessInfo.getInstance(context).getMerchantUserInfoId());
                            } else {
                                list.setHeadImage(receiver.activity.prefs.getString("user_headUrl", ""));
                                list.setName(receiver.activity.prefs.getString("user_nickname", ""));
                                list.setUserInfoId(LoginSuccessInfo.getInstance(context).getUserInfoId());
                            }
                            // The entry records which kind of account praised, and it is inserted
                            // at the front of the praise list.
                            list.setUserType(WkApplication.USER_TYPE);

                            receiver.activity.discussList.get(position).getPraiseList().add(0, list);
                            receiver.activity.handler.sendEmptyMessage(200);
                        }
                    } else if (type == 23) { //收藏
                        // Only 0 and 1 are applied; the default -1 for a missing status is
                        // ignored.
                        if (status == 0 || status == 1) {
                            receiver.activity.discussList.get(position).setIsCollect(status);
                            receiver.activity.handler.sendEmptyMessage(200);
                        }
                    } else if (type == 35) { //删除
                        // The removal is posted to the handler's thread, where the adapter reads
                        // the list, and the break below ends the loop at once.
                        final DiscussList removed = data;
                        receiver.activity.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                receiver.activity.discussList.remove(removed);
                                receiver.activity.handler.sendEmptyMessage(200);
                            }
                        });
                    } else if (type == 33 && status == 1) {
                        // A comment event counts only with status 1 and raises the comment count
                        // by exactly one.
                        receiver.activity.discussList.get(position).setCommentCount(receiver.activity.discussList.get(position).getCommentCount() + 1);
                        receiver.activity.handler.sendEmptyMessage(200);
                    }
                    // Stops after the first discussion with this id, whether or not a branch
                    // changed it.
                    break;
                }
            }
        }
    }
}
