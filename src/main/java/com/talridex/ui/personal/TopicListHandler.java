package com.talridex.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.ReportActivity;
import com.talridex.entity.DiscussList;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.util.ActionLogger;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ShareDialog;

/**
 * UI-thread handler of TopicListActivity: list results (0 first page, 1 next page, 3 failure),
 * praise/collect results (25, 26, 24) and the row actions the adapter posts (22 praise, 23
 * collect, 29 share, 33 comment, 39 report, 32 comment added); the row position is in obj.
 */
class TopicListHandler extends Handler {
    final TopicListActivity activity;

    TopicListHandler(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
        case 0:
            activity.finishLoading();
            activity.updateFooter(activity.topics);
            activity.updateEmptyView(2);
            activity.adapter.notifyDataSetChanged();
            break;
        case 1:
            activity.finishLoading();
            activity.topics.addAll(activity.moreTopics);
            activity.updateFooter(activity.moreTopics);
            activity.adapter.notifyDataSetChanged();
            break;
        case 3:
            activity.finishLoading();
            activity.updateEmptyView(1);
            break;
        case 22:
            activity.startCollectRequest((Integer) msg.obj);
            break;
        case 23:
            activity.toggleCollect((Integer) msg.obj, 2);
            break;
        case 24:
            DialogUtil.showToast(activity, "\u64cd\u4f5c\u5931\u8d25");
            break;
        case 25: {
            DiscussList topic = activity.topics.get((Integer) msg.obj);
            if (topic.getIsPraise() == 1) {
                topic.setIsPraise(0);
                topic.setPraiseCount(topic.getPraiseCount() - 1);
                DialogUtil.showToast(activity, "\u53d6\u6d88\u6210\u529f");
            } else {
                topic.setIsPraise(1);
                topic.setPraiseCount(topic.getPraiseCount() + 1);
                DialogUtil.showToast(activity, "\u63d0\u4ea4\u6210\u529f");
            }
            ActionLogger.log(activity, TopicListActivity.class.getSimpleName(), 6,
                    topic.getDiscussId(), 22, topic.getIsPraise());
            activity.adapter.notifyDataSetChanged();
            break;
        }
        case 26: {
            // The same result code serves collect and uncollect, so the row's state is flipped.
            DiscussList topic = activity.topics.get((Integer) msg.obj);
            if (topic.getIsCollect() == 1) {
                topic.setIsCollect(0);
                DialogUtil.showToast(activity, "\u53d6\u6d88\u6210\u529f");
            } else {
                topic.setIsCollect(1);
                DialogUtil.showToast(activity, "\u6536\u85cf\u6210\u529f");
            }
            ActionLogger.log(activity, TopicListActivity.class.getSimpleName(), 6,
                    topic.getDiscussId(), 23, topic.getIsCollect());
            activity.adapter.notifyDataSetChanged();
            break;
        }
        case 29: {
            int position = (Integer) msg.obj;
            activity.listStateView = new ShareDialog(activity, activity.buildShareInfo(position, 1),
                    activity.topics.get(position).getUrl(), null, activity.handler, position);
            break;
        }
        case 32: {
            int position = (Integer) msg.obj;
            DiscussList topic = activity.topics.get(position);
            topic.setCommentCount(topic.getCommentCount() + 1);
            activity.adapter.notifyDataSetChanged();
            break;
        }
        case 33: {
            DiscussList topic = activity.topics.get((Integer) msg.obj);
            Intent intent;
            if (topic.getCommentCount() == 0) {
                intent = new Intent(activity, CommentActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("typeId", topic.getDiscussId());
            } else {
                intent = new Intent(activity, TopicCommentListActivity.class);
                intent.putExtra("data", TopicDetailsActivity.fromDiscussList(topic));
            }
            activity.startActivity(intent);
            break;
        }
        case 39: {
            DiscussList topic = activity.topics.get((Integer) msg.obj);
            WkSubmitComplaintInfo info = new WkSubmitComplaintInfo();
            info.setBeInformerUserInfoId(topic.getUserInfoId());
            info.setType(6);
            info.setTypeId(topic.getDiscussId());
            Intent intent = new Intent(activity, ReportActivity.class);
            intent.putExtra("info", info);
            intent.putExtra("name", topic.getName());
            if (topic.getImageUrl() != null && topic.getImageUrl().size() > 0) {
                intent.putExtra("image", topic.getImageUrl().get(0));
            }
            intent.putExtra("content", topic.getContent());
            activity.startActivity(intent);
            break;
        }
        case 200:
            activity.adapter.notifyDataSetChanged();
            break;
        default:
            if (StringUtil.isNotEmpty(msg.obj) && msg.obj instanceof String) {
                DialogUtil.showToast(activity, (String) msg.obj);
            }
            break;
        }
    }
}
