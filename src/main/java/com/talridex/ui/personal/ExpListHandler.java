/*
 * Turns message codes on ExpListActivity's handler into UI changes on the user's experience list.
 * Every message first stops the refresh animation and dismisses any progress dialog. Row actions
 * arrive with a position and start the collect, comment, delete, share or report flows, storing
 * the position in selectedPosition when a later result code needs it. Result codes then update the
 * row at that position, the stored counters and the adapter.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.talridex.activity.R;
import com.talridex.activity.ReportActivity;
import com.talridex.adapter.ExpListAdapter;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.entity.WkSubmitShareCollectInfo;
import com.talridex.util.ActionLogger;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ReplyPopupWindow;
import com.talridex.widget.ShareDialog;

import java.io.Serializable;

class ExpListHandler extends Handler {

    final ExpListActivity activity;

    ExpListHandler(ExpListActivity expListActivity) {
        this.activity = expListActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        // This runs for every code, so a code such as 35 closes an old dialog before it opens its
        // own.
        activity.stopRefreshing();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 28: {// 获取失败
                activity.updateEmptyView(1);
                // On failure, load-more state is updated only when no rows are loaded; a list that
                // already has rows is left as it was.
                if (activity.experiences == null || activity.experiences.isEmpty()) {
                    activity.updateLoadMoreState(activity.experiences);
                }
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String msgStr = (String) msg.obj;
                    DialogUtil.showToast(activity.context5, msgStr);
                }
                break;
            }

            case 21: {// 获取成功
                activity.updateEmptyView(2);
                activity.updateLoadMoreState(activity.experiences);

                // Each successful load builds a new ExpListAdapter over the experiences list,
                // tagged with this class's simple name and given the handler, and it replaces the
                // previous adapter.
                activity.adapter = new ExpListAdapter(activity, ExpListActivity.class.getSimpleName(), activity.experiences, activity.handler, 1);
                ((CustomListView) activity.listView).setAdapter(activity.adapter);
                break;
            }

            case 20: { // 加载更多成功
                // pendingExperiences is the page just fetched. It is appended only when non-empty,
                // and load-more state is judged from that page, not from the whole list.
                if (activity.pendingExperiences != null && activity.pendingExperiences.size() > 0) {
                    activity.experiences.addAll(activity.pendingExperiences);
                    activity.adapter.notifyDataSetChanged();
                }
                activity.updateLoadMoreState(activity.pendingExperiences);

                break;
            }

            case 200: { // 广播接收器过来的消息更新UI
                // ExpBroadcastUpdateTask sends this after changing the shared list, so only a
                // redraw is needed here.
                activity.adapter.notifyDataSetChanged();
                break;
            }

            case 5: { // 回复
                // The reply window takes the comment id and user name from the message bundle and
                // opens at the bottom centre of rootLayout.
                int commendId = msg.getData().getInt("commendId");
                String userName = msg.getData().getString("userName");
                ReplyPopupWindow replyWindow = new ReplyPopupWindow(activity, 1, commendId, 0, userName,
                        activity.rootLayout, activity);
                replyWindow.showAtLocation(activity.rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            }

            case 26: { // 收藏成功
                DialogUtil.showToast(activity.context5, "收藏成功");
                // This uses the selectedPosition set by case 23. The last two ActionLogger
                // arguments match the type 23 and status pair that ExpBroadcastUpdateTask reads.
                activity.experiences.get(activity.selectedPosition).setIsCollect(1);
                activity.adapter.notifyDataSetChanged();
                ActionLogger.log(activity.context5, ExpListActivity.class.getSimpleName(), 1, activity.experiences.get(activity.selectedPosition).getExperienceId(), 23, 1);
                break;
            }
            case 4: {// 删除成功
                // The stored experience count is read, lowered by one and committed, e.g. 7
                // becomes 6.
                int exCount = activity.preferences.getInt("user_experienceCount", 0);
                int deleteCount = exCount - 1;
                activity.preferencesEditor.putInt("user_experienceCount", deleteCount);
                activity.preferencesEditor.commit();
                DialogUtil.showToast(activity, "删除成功");
                // The action is logged before the removal, since afterwards selectedPosition would
                // point at a different row or past the end.
                ActionLogger.log(activity, ExpListActivity.class.getSimpleName(), 1, activity.experiences.get(activity.selectedPosition).getExperienceId(), 35, 0);
                activity.experiences.remove(activity.selectedPosition);
                activity.adapter.notifyDataSetChanged();
                activity.updateEmptyView(2);
                activity.selectedPosition = 0;
                break;
            }
            case 24: {// 失败
                // ExpDeleteTask sends this for a failed or null result; the toast appears only
                // when obj holds non-empty text.
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String msgStr = (String) msg.obj;
                    DialogUtil.showToast(activity.context5, msgStr);
                }
                break;
            }
            case 38: {// 取消收藏成功
                DialogUtil.showToast(activity.context5, "取消成功");
                // This mirrors case 26 for removing a collect and logs status 0 instead of 1.
                activity.experiences.get(activity.selectedPosition).setIsCollect(0);
                activity.adapter.notifyDataSetChanged();
                ActionLogger.log(activity.context5, ExpListActivity.class.getSimpleName(), 1, activity.experiences.get(activity.selectedPosition).getExperienceId(), 23, 0);
                break;
            }
            case 32: { // 评论成功
                // Adds one to the comment count of the row at selectedPosition, which case 33 last
                // set.
                int commentCount = activity.experiences.get(activity.selectedPosition).getCommentCount();
                activity.experiences.get(activity.selectedPosition).setCommentCount(commentCount + 1);
                activity.adapter.notifyDataSetChanged();
                break;
            }
            case 23: { // 点击收藏/取消收藏
                // Cases 26 and 38 read selectedPosition, so the tapped position is stored before
                // onItemAction runs with action 2.
                activity.selectedPosition = (Integer) msg.obj;
                activity.onItemAction(activity.selectedPosition, 2);
                break;
            }
            case 33: { // 点击去评论，跳转到评论页面
                activity.selectedPosition = (Integer) msg.obj;
                // With no comments, CommentActivity opens with type 1 and the experience id.
                // Otherwise CommentListActivity receives the whole row as a Serializable extra.
                if (activity.experiences.get(activity.selectedPosition).getCommentCount() == 0) {
                    Intent intent = new Intent(activity.context5, CommentActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("typeId", activity.experiences.get(activity.selectedPosition).getExperienceId()); // 经验的id
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity.context5, CommentListActivity.class);
                    intent.putExtra("data", (Serializable) activity.experiences.get(activity.selectedPosition));
                    activity.startActivity(intent);
                }
                break;
            }
            case 35: { // 点击更多，删除经验
                // Unlike the other actions, this position comes in arg1. It must be stored before
                // the delete thread starts because case 4 removes that index once ExpDeleteTask
                // reports success.
                activity.selectedPosition = msg.arg1;
                activity.progressDialog = DialogUtil.showProgressDialog(activity, activity.progressDialog, "正在删除");
                new Thread(activity.deleteTask).start();
                break;
            }
            case 29: { // 分享
                int position = (Integer) msg.obj;
                String shareImage = "";
                // The share image is the first image URL. When there are none, or the first is
                // empty, videoImageUrl is used instead, e.g. a null image list gives the video
                // image.
                if (activity.experiences.get(position).getImageUrl() == null
                        || activity.experiences.get(position).getImageUrl().size() == 0) {
                    shareImage = "";
                } else {
                    shareImage = activity.experiences.get(position).getImageUrl().get(0);
                }
                if (StringUtil.isEmpty(shareImage)) {
                    shareImage = activity.experiences.get(position).getVideoImageUrl();
                }
                WkSubmitShareCollectInfo info = new WkSubmitShareCollectInfo(
                        LoginSuccessInfo.getInstance(activity.context5).getUserInfoId(),
                        1,
                        activity.experiences.get(position).getExperienceId(),
                        shareImage,
                        activity.experiences.get(position).getShortUrl(),
                        activity.experiences.get(position).getContent(),
                        1,
                        activity.experiences.get(position).getUserName(),
                        activity.experiences.get(position).getTitle(),
                        activity.experiences.get(position).getUserInfoId());
                // The ShareDialog is kept in listStateView and given the handler and the row
                // position.
                activity.listStateView = new ShareDialog(activity.context5, info, activity.experiences.get(position)
                        .getUrl(), null, activity.handler, position);
                break;
            }
            case 39: { // 举报

                int position = (Integer) msg.obj;
                // The report carries type 1 and the experience id, plus the author's name, the
                // content and the first image when one exists.
                if (activity.experiences.get(position) != null) {

                    WkSubmitComplaintInfo complaintInfo = new WkSubmitComplaintInfo();
                    complaintInfo.setBeInformerUserInfoId(activity.experiences.get(position).getUserInfoId());
                    complaintInfo.setType(1);
                    complaintInfo.setTypeId(activity.experiences.get(position).getExperienceId());

                    Intent reportIntent = new Intent(activity.context5, ReportActivity.class);
                    reportIntent.putExtra("info", complaintInfo);

                    reportIntent.putExtra("name", activity.experiences.get(position).getUserName());
                    if (activity.experiences.get(position).getImageUrl() != null
                            && activity.experiences.get(position).getImageUrl().size() > 0) {
                        reportIntent.putExtra("image", activity.experiences.get(position).getImageUrl().get(0));
                    }

                    reportIntent.putExtra("content", activity.experiences.get(position).getContent());

                    activity.startActivity(reportIntent);
                }
                break;

            }
        }
    }
}
