/*
 * Fetches one page of comments for the activity's discussion, from startNum with a size argument
 * of 20, and hands the data to handleCommentData.
 */
package com.talridex.ui.personal;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnDiscussCommentData;

class TopicCommentListTask implements Runnable {
    final TopicCommentListActivity activity;

    TopicCommentListTask(TopicCommentListActivity comment) {
        this.activity = comment;
    }

    @Override
    public void run() {
        WkReturnDiscussCommentData commentData = RequestApi.requestDiscussComments(this.activity.context,
                this.activity.discussDetail.getDiscussId(), this.activity.startNum, 20);
        this.activity.handleCommentData(commentData);
    }
}
