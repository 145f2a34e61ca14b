/*
 * Broadcast receiver that keeps an open topic details screen in step with events from other
 * screens. On "login" it reloads the current discussion by id on a new thread and sends refresh
 * messages 5 and then 6. On "refresh_AllPage" with flag 6, it reacts only to broadcasts about the
 * same discussion that come from another screen.
 */
package com.talridex.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播通知处理类
 */
class TopicDetailsReceiver extends BroadcastReceiver {
	final TopicDetailsActivity activity;

    TopicDetailsReceiver(TopicDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    String action = intent.getAction();
	    if (action.equals("login")) {//登录后重新刷新页面
            if (activity.discussDetail != null) {
                // topicId is refreshed from the loaded detail before the reload task reads it. An
                // id of 0 or less skips the reload, but both refresh messages are still sent.
                activity.topicId = activity.discussDetail.getDiscussId();
                if (activity.topicId > 0) {
                    new Thread(activity.loadTopicRunnable).start();//根据ID重新刷新页面
                }
                activity.refreshHandler.sendEmptyMessage(5);
                try {
                    // Spaces message 6 half a second after message 5, on the thread that runs
                    // onReceive.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.refreshHandler.sendEmptyMessage(6);
            }
        } else if (action.equals("refresh_AllPage")) {//处理刷新页面的广播
            String className = intent.getStringExtra("className");
            int flag = intent.getIntExtra("flag", 0);
            if (flag == 6) {
                // Broadcasts naming this same activity class are ignored, so its own updates do
                // not cause a second refresh.
                if (TopicDetailsActivity.class.getSimpleName().equals(className)){
                    return;
                }
                int id = intent.getIntExtra("id", 0);
                if (activity.discussDetail != null) {
                    if(activity.discussDetail.getDiscussId() == id){
                        int type = intent.getIntExtra("type", 0);
                        int status = intent.getIntExtra("status", -1);
                        // Types 22 and 33 reload the page, while 23 and 35 are ignored. For 33, a
                        // status of 1 (default -1 when absent) also raises the cached comment
                        // count by one, so 4 becomes 5, and initView redraws the native part.
                        if (type == 22) {
                            activity.webView.reload();
                        } else if (type == 23) {// 无需处理
                        } else if (type == 35) {// 无需处理
                        } else if (type == 33) {
                            activity.webView.reload();
                            if (status == 1) {
                                activity.discussDetail.setCommentCount(activity.discussDetail.getCommentCount() + 1);
                                activity.initView();
                            }
                        }
                    }
                }
            }
        }
	}
}
