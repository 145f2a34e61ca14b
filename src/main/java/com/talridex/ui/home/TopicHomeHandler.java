/*
 * Main-thread message handler for the topic home screen: background work and the list adapter post
 * messages whose what code picks a UI step. The cases share the activity's state, including
 * discussList, adapter, progressDialog, basicInfo and pendingPosition. Cases 5 and 32 act on
 * pendingPosition, which cases 33 and 35 set. Cases render the topic header, install or extend the
 * list adapter, and apply praise, collect and delete results with a toast and an ActionLogger
 * entry. Others open comment, report or share screens. Codes with no case only close the progress
 * dialog.
 */
package com.talridex.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.activity.ReportActivity;
import com.talridex.adapter.HomeBbsAdapter;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.entity.v2.WkSubmitShareCollectInfo;
import com.talridex.ui.personal.CommentActivity;
import com.talridex.ui.personal.TopicCommentListActivity;
import com.talridex.ui.personal.TopicDetailsActivity;
import com.talridex.util.ActionLogger;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ShareDialog;

class TopicHomeHandler extends Handler {
    final TopicHomeActivity activity;

    TopicHomeHandler(TopicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Every message except 4 closes any open progress dialog first, so rendering the header in
        // case 4 leaves a running dialog open.
        if (activity.progressDialog != null && message.what != 4) {
            activity.progressDialog.dismiss();
        }

        switch (message.what) {
            case 1:
                // An empty payload is ignored; otherwise the string becomes the topic title, a
                // loading dialog is shown and the activity's onComplete runs.
                if (StringUtil.isNotEmpty(message.obj)) {
                    activity.progressDialog = DialogUtil.showLoading(activity, activity.progressDialog);
                    activity.topicTitle = (String) message.obj;
                    activity.onComplete();
                }
                break;
            case 4:
                // Rendering the header needs basicInfo; without it the header views are left as
                // they are.
                if (activity.basicInfo != null) {
                    DisplayImageOptions options = ImageOptionsUtil.buildOptions(6, R.drawable.empty_image, ImageScaleType.EXACTLY_STRETCHED, true, false);
                    ImageView topicImage = (ImageView) activity.headerView.findViewById(R.id.topic_image);
                    TextView topicTitle = (TextView) activity.headerView.findViewById(R.id.topic_title);
                    TextView readCount = (TextView) activity.headerView.findViewById(R.id.topic_readcount);
                    TextView partakeCount = (TextView) activity.headerView.findViewById(R.id.topic_partakecount);
                    TextView discussCount = (TextView) activity.headerView.findViewById(R.id.topic_discusscount);

                    ImageLoader.getInstance().displayImage(activity.basicInfo.getImageUrl(), topicImage, options);
                    RichTextUtil.setRichText(activity, activity.basicInfo.getTitle(), topicTitle, CommonUtils.dpToPx(activity, 18.0F));

                    // Each counter is shown as a fixed label prefix followed by
                    // StringUtil.formatCount of the value.
                    readCount.setText("\u9605\u8bfb " + StringUtil.formatCount(activity.basicInfo.getReadCount()));
                    partakeCount.setText("\u53c2\u4e0e " + StringUtil.formatCount(activity.basicInfo.getPartakeCount()));
                    discussCount.setText("\u8ba8\u8bba " + StringUtil.formatCount(activity.basicInfo.getDiscussCount()));
                }
                break;
            case 5:
                // On a successful delete, the topic count stored in prefs is lowered by one and
                // committed before the item at pendingPosition is logged and removed.
                activity.prefsEditor.putInt("user_topicCount", activity.prefs.getInt("user_topicCount", 0) - 1);
                activity.prefsEditor.commit();
                DialogUtil.showToast(activity, "\u5220\u9664\u6210\u529f");
                // The log reads the discussion id before the removal below, because afterwards
                // pendingPosition would point at a different item.
                ActionLogger.log(activity, TopicHomeActivity.class.getSimpleName(), 6, activity.discussList.get(activity.pendingPosition).getDiscussId(), 35, 0);
                activity.discussList.remove(activity.pendingPosition);
                activity.adapter.notifyDataSetChanged();
                activity.updateEmptyView(2);
                // pendingPosition goes back to 0 once the delete is done.
                activity.pendingPosition = 0;
                break;
            // Appends a further loaded page: replyDiscussList is added to the existing adapter
            // instead of replacing it, and load-more state is judged from that page alone.
            case 20:
                if (activity.basicInfo != null) {
                    // The title bar shows the topic title with every # removed, followed by the
                    // discussion count and a fixed unit label in parentheses; e.g. "#Travel#" with
                    // 12 discussions gives "Travel(12" plus the label and ")".
                    activity.titleBar.setTitleText(activity.topicTitle.replaceAll("#", "") + "(" + activity.basicInfo.getDiscussCount() + "\u6761)");
                }
                activity.updateEmptyView(2);
                activity.updateLoadMoreState(activity.replyDiscussList);
                activity.adapter.addView(activity.replyDiscussList);
                activity.adapter.notifyDataSetChanged();
                activity.refreshListView();
                break;
            // Shows a first page: a new HomeBbsAdapter over the whole discussList replaces the
            // list's adapter and is given the activity's handler, so its item actions come back as
            // messages.
            case 21:
                activity.updateLoadMoreState(activity.discussList);
                activity.adapter = new HomeBbsAdapter(activity, TopicHomeActivity.class.getSimpleName(), activity.discussList, activity.handler, 1);
                activity.listView.setAdapter(activity.adapter);
                activity.updateEmptyView(2);
                activity.refreshListView();
                break;
            case 22:
                // The payload is a boxed Integer position, and the cast unboxes it.
                int praisePosition = (int) message.obj;
                activity.startPraise(praisePosition);
                break;
            case 23:
                int collectPosition = (int) message.obj;
                activity.handleCollectClick(collectPosition, 2);
                break;
            case 24:
                if (StringUtil.isNotEmpty(message.obj)) {
                    String errorString = (String) message.obj;
                    DialogUtil.showToast(activity.context, errorString);
                }
                break;
            // Flips the praise state locally: a praised item is unpraised with its count minus
            // one, otherwise it is praised with its count plus one; the log's last argument is the
            // new state, 0 or 1.
            case 25:
                int position = (int) message.obj;
                if (activity.discussList.get(position).getIsPraise() == 1) {
                    DialogUtil.showToast(activity, "\u53d6\u6d88\u6210\u529f");
                    activity.discussList.get(position).setIsPraise(0);
                    activity.discussList.get(position).setPraiseCount(activity.discussList.get(position).getPraiseCount() - 1);
                    ActionLogger.log(activity, TopicHomeActivity.class.getSimpleName(), 6, activity.discussList.get(position).getDiscussId(), 22, 0);
                } else {
                    DialogUtil.showToast(activity, "\u63d0\u4ea4\u6210\u529f");
                    activity.discussList.get(position).setIsPraise(1);
                    activity.discussList.get(position).setPraiseCount(activity.discussList.get(position).getPraiseCount() + 1);
                    ActionLogger.log(activity, TopicHomeActivity.class.getSimpleName(), 6, activity.discussList.get(position).getDiscussId(), 22, 1);
                }
                activity.adapter.notifyDataSetChanged();
                break;
            // Collect and un-collect results set isCollect to 1 or 0 for the position in obj,
            // redraw the list and log the new state.
            case 26:
                DialogUtil.showToast(activity, "\u6536\u85cf\u6210\u529f");
                int collectInfoPosition = (int) message.obj;
                activity.discussList.get(collectInfoPosition).setIsCollect(1);
                activity.adapter.notifyDataSetChanged();
                ActionLogger.log(activity, TopicHomeActivity.class.getSimpleName(), 6, activity.discussList.get(collectInfoPosition).getDiscussId(), 23, 1);
                break;
            case 27:
                DialogUtil.showToast(activity, "\u53d6\u6d88\u6210\u529f");
                int AlreadyInfoPosition = (int) message.obj;
                activity.discussList.get(AlreadyInfoPosition).setIsCollect(0);
                activity.adapter.notifyDataSetChanged();
                ActionLogger.log(activity, TopicHomeActivity.class.getSimpleName(), 6, activity.discussList.get(AlreadyInfoPosition).getDiscussId(), 23, 0);
                break;
            // Failure path: calls updateEmptyView with 1 instead of 2, ends the list refresh,
            // recomputes load-more from the whole list and shows obj as a toast when it holds
            // text.
            case 28:
                activity.updateEmptyView(1);
                activity.refreshListView();
                activity.updateLoadMoreState(activity.discussList);
                if (StringUtil.isNotEmpty(message.obj)) {
                    String errorString = (String) message.obj;
                    DialogUtil.showToast(activity.context, errorString);
                }
                break;
            case 29:
                int pendingPosition = (int) message.obj;
                if (StringUtil.hasText(activity.discussList.get(pendingPosition).getImageUrl().size() == 0 ? "" :
                        activity.discussList.get(pendingPosition).getImageUrl().get(0))) {
                    activity.discussList.get(pendingPosition).getVideoImageUrl();
                }
                // Share: builds share info for the position in obj and opens a ShareDialog with
                // the item's url, the activity's handler and that position.
                WkSubmitShareCollectInfo collectInfo = activity.buildShareInfo(pendingPosition, 1);
                activity.shareDialog = new ShareDialog(activity, collectInfo, activity.discussList.get(pendingPosition).getUrl(), null, activity.handler, pendingPosition);
                break;
            case 35:
                // The position comes from arg1, not obj, and is kept in pendingPosition for the
                // delete that follows; items of type 1 also need isHaveAuth with 1403, otherwise
                // only a no-permission toast is shown.
                activity.pendingPosition = message.arg1;
                if (activity.discussList.get(activity.pendingPosition).getType() == 1) {
                    if (LoginSuccessInfo.getInstance(activity).isHaveAuth(activity, 1403)) {
                        activity.progressDialog = DialogUtil.showProgressDialog(activity, activity.progressDialog, "\u6b63\u5728\u5220\u9664");
                        // Each delete starts a fresh thread running the shared refreshRunnable.
                        new Thread(activity.refreshRunnable).start();
                    } else {
                        DialogUtil.showToast(activity, activity.getString(R.string.function_no_user_auth));
                    }
                } else {
                    activity.progressDialog = DialogUtil.showProgressDialog(activity, activity.progressDialog, "\u6b63\u5728\u5220\u9664");
                    new Thread(activity.refreshRunnable).start();
                }
                break;
            case 39:
                int reportPosition = (int) message.obj;
                if (activity.discussList.get(reportPosition) != null) {
                    // The complaint names the item's author as the reported user, with type 6 and
                    // the discussion id; the first image is attached only when the image list is
                    // non-null and non-empty.
                    WkSubmitComplaintInfo complaintInfo = new WkSubmitComplaintInfo();
                    complaintInfo.setBeInformerUserInfoId(activity.discussList.get(reportPosition).getUserInfoId());
                    complaintInfo.setType(6);
                    complaintInfo.setTypeId(activity.discussList.get(reportPosition).getDiscussId());

                    Intent intent = new Intent(activity, ReportActivity.class);
                    intent.putExtra("info", complaintInfo);
                    intent.putExtra("name", activity.discussList.get(reportPosition).getName());
                    if (activity.discussList.get(reportPosition).getImageUrl() != null && activity.discussList.get(reportPosition).getImageUrl().size() > 0) {
                        intent.putExtra("image", activity.discussList.get(reportPosition).getImageUrl().get(0));
                    }
                    intent.putExtra("content", activity.discussList.get(reportPosition).getContent());

                    activity.startActivity(intent);
                }
                break;
            case 32:
                // Adds one to the comment count of the item at pendingPosition, which case 33
                // stores before it opens a comment screen.
                int commentCount = activity.discussList.get(activity.pendingPosition).getCommentCount();
                activity.discussList.get(activity.pendingPosition).setCommentCount(commentCount + 1);
                activity.adapter.notifyDataSetChanged();
                break;
            case 33:
                activity.pendingPosition = (int) message.obj;
                // With a comment count of zero, opens CommentActivity with type 6 and the
                // discussion id; otherwise opens TopicCommentListActivity with the item converted
                // by TopicDetailsActivity.fromDiscussList.
                if (activity.discussList.get(activity.pendingPosition).getCommentCount() == 0) {
                    Intent intent = new Intent(activity, CommentActivity.class);
                    intent.putExtra("type", 6);
                    intent.putExtra("typeId", activity.discussList.get(activity.pendingPosition).getDiscussId());
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, TopicCommentListActivity.class);
                    intent.putExtra("data", TopicDetailsActivity.fromDiscussList(activity.discussList.get(activity.pendingPosition)));
                    activity.startActivity(intent);
                }
                break;
            case 200:
                // Code 200 is the plain redraw that TopicBroadcastUpdateTask sends after it
                // changes the list.
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
