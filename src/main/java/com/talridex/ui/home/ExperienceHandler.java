/*
 * Dispatches message codes for the home experience fragment and updates its list, adapter and
 * views through the fragment's fields. The fragment's fields are the shared state. experienceList
 * is the shown data and loadedList the page last fetched. deleteIndex and pendingIndex remember
 * which row an earlier click chose, and dialog is the progress dialog. Worker tasks post 5, 20,
 * 21, 24 and 28, and the adapter and dialogs post row actions such as 23, 29, 33, 35 and 39. Later
 * results find their row through the stored indexes.
 */
package com.talridex.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.R;
import com.talridex.activity.ReportActivity;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.entity.WkSubmitShareCollectInfo;
import com.talridex.ui.personal.CommentActivity;
import com.talridex.ui.personal.CommentListActivity;
import com.talridex.util.ActionLogger;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ShareDialog;

import java.io.Serializable;

class ExperienceHandler extends Handler {
    final HomeExpFragment fragment;

    ExperienceHandler(HomeExpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each message dismisses the current dialog first, so a result always closes the progress
        // shown for its request; case 35 shows a fresh one afterwards.
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
        switch (msg.what) {
        // Load failure: ends the refresh or load-more indicators, switches the empty view to mode
        // 1 and toasts msg.obj only when it holds text.
        case 24:
            fragment.finishLoading();
            fragment.updateEmptyState(1);
            fragment.updateLoadMoreState(fragment.experienceList);
            if (StringUtil.hasValue(msg.obj)) {
                String error = (String) msg.obj;
                DialogUtil.showToast(fragment.context, error);
            }
            break;
        case 28:
            if (StringUtil.hasValue(msg.obj)) {
                String error = (String) msg.obj;
                DialogUtil.showToast(fragment.context, error);
            }
            break;

        // Next page: load-more state is judged on the fetched page alone, not on the whole list,
        // and a null page leaves the list untouched.
        case 20:
            fragment.finishLoading();
            fragment.updateLoadMoreState(fragment.loadedList);
            if (fragment.loadedList != null) {
                fragment.experienceList.addAll(fragment.loadedList);
                fragment.adapter.notifyDataSetChanged();
                fragment.loadExperiencesAsync();
            }
            break;
        // First page: experienceList is cleared and refilled in place rather than replaced, and
        // loadedList must be non-null here because addAll is called on it without a check.
        case 21:
            fragment.experienceList.clear();
            fragment.experienceList.addAll(fragment.loadedList);
            fragment.onDataLoaded(fragment.experienceList);
            fragment.updateLoadMoreState(fragment.experienceList);
            fragment.finishLoading();
            fragment.adapter.notifyDataSetChanged();
            fragment.loadExperiencesAsync();
            // Scrolling to the top is skipped for an empty list.
            if (fragment.experienceList.size() > 0) {
                fragment.listView.setSelection(0);
            }
            break;
        // The clicked row index comes as an Integer in msg.obj and is kept in deleteIndex, which
        // the delete and collect results read later.
        case 23:
            fragment.deleteIndex = (Integer) msg.obj;
            fragment.onItemAction(fragment.deleteIndex, 2);
            break;
        case 39:// 点击举报
            // Report uses type 1 with the author's id and the experience id; the first image is
            // attached only when the image list is non-empty.
            int postion = (Integer) msg.obj;

            if (fragment.experienceList.get(postion) != null) {
                WkSubmitComplaintInfo info = new WkSubmitComplaintInfo();
                info.setBeInformerUserInfoId(fragment.experienceList.get(
                        postion).getUserInfoId()); // 被举报人id
                info.setType(1);
                info.setTypeId(fragment.experienceList.get(postion)
                        .getExperienceId());
                Intent intent = new Intent(fragment.context, ReportActivity.class);
                intent.putExtra("info", info);
                intent.putExtra("name", fragment.experienceList.get(postion)
                        .getUserName());
                if (fragment.experienceList.get(postion).getImageUrl() != null
                        && fragment.experienceList.get(postion).getImageUrl()
                                .size() > 0) {
                    intent.putExtra("image", fragment.experienceList.get(postion)
                            .getImageUrl().get(0));
                }
                intent.putExtra("content", fragment.experienceList.get(postion)
                        .getContent());
                fragment.startActivity(intent);
            }
            break;
        case 29:
            int index = (Integer) msg.obj;
            String smallImageUrl;
            // A null or empty image list leaves the URL empty here.
            if (fragment.experienceList.get(index).getImageUrl() == null
                    || fragment.experienceList.get(index).getImageUrl().size() == 0) {
                smallImageUrl = "";
            } else {
                smallImageUrl = fragment.experienceList.get(index).getImageUrl().get(0);
            }
            // Fallback example: an image list of null gives "", which counts as empty, so the
            // video thumbnail URL is shared instead.
            if (StringUtil.isEmpty(smallImageUrl)) {
                smallImageUrl = fragment.experienceList.get(index).getVideoImageUrl();
            }
            WkSubmitShareCollectInfo info = new WkSubmitShareCollectInfo(
                    LoginSuccessInfo.getInstance(fragment.context)
                            .getUserInfoId(), 1,
                    fragment.experienceList.get(index).getExperienceId(), smallImageUrl,
                    fragment.experienceList.get(index).getShortUrl(), fragment.experienceList.get(index).getContent(),
                    1, fragment.experienceList.get(index).getUserName(),
                    fragment.experienceList.get(index).getTitle(),
                    fragment.experienceList.get(index).getUserInfoId());
            // The dialog receives the handler and the row index so it can post its result back
            // here.
            fragment.footerHolder = new ShareDialog(fragment.context, info,
                    fragment.experienceList.get(index).getUrl(), null, fragment.handler,
                    index);
            break;
        // Comment count goes up by one on the row kept in pendingIndex by case 33, for example 3
        // becomes 4.
        case 32:
            int count = fragment.experienceList.get(fragment.pendingIndex)
                    .getCommentCount();
            fragment.experienceList.get(fragment.pendingIndex).setCommentCount(
                    count + 1);
            fragment.adapter.notifyDataSetChanged();
            break;
        case 33:// 点击进入评论
            fragment.pendingIndex = (Integer) msg.obj;
            // With no comments the write page opens with type 1 and the experience id; otherwise
            // the whole row is passed as Serializable to the list page.
            if (fragment.experienceList.get(fragment.pendingIndex).getCommentCount() == 0) {
                Intent intentComment = new Intent(fragment.context,
                        CommentActivity.class);
                intentComment.putExtra("type", 1);
                intentComment.putExtra("typeId", fragment.experienceList.get(
                        fragment.pendingIndex).getExperienceId());
                fragment.startActivity(intentComment);
            } else {
                Intent intentCommentsList = new Intent(fragment.context,
                        CommentListActivity.class);
                intentCommentsList.putExtra("data", (Serializable) fragment.experienceList
                        .get(fragment.pendingIndex));
                fragment.startActivity(intentCommentsList);
            }
            break;
        // Collect results mark the row at deleteIndex, the field set by cases 23 and 35, so they
        // depend on that click having come first.
        case 26:
            DialogUtil.showToast(fragment.context, "收藏成功");
            fragment.experienceList.get(fragment.deleteIndex).setIsCollect(1);
            fragment.adapter.notifyDataSetChanged();
            break;
        case 38:
            DialogUtil.showToast(fragment.context, "取消成功");
            fragment.experienceList.get(fragment.deleteIndex).setIsCollect(0);
            fragment.adapter.notifyDataSetChanged();
            break;
        case 35:
            // The row index here comes in arg1, not obj, and the delete itself runs on a new
            // thread through fragment.hideTask.
            fragment.deleteIndex = msg.arg1;
            fragment.dialog = DialogUtil.showProgressDialog(fragment.context, fragment.dialog,
                    "正在删除");
            new Thread(fragment.hideTask).start();
            break;
        case 5:
            // The cached count drops by one, for example 4 becomes 3, and a missing key reads as 0
            // and becomes -1. The log call reads the experience id before remove, because after
            // removal the same index points at another row.
            fragment.prefsEditor.putInt("user_experienceCount",
                    fragment.prefs.getInt("user_experienceCount", 0) - 1);
            fragment.prefsEditor.commit();
            DialogUtil.showToast(fragment.context, "删除成功");
            ActionLogger.logAction(fragment.context,
                    HomeExpFragment.class.getSimpleName(),
                    1,
                    fragment.experienceList.get(fragment.deleteIndex).getExperienceId(),
                    35, 0);
            fragment.experienceList.remove(fragment.deleteIndex);
            fragment.adapter.notifyDataSetChanged();
            fragment.updateEmptyState(2);
            fragment.deleteIndex = 0;
            break;
        case 200:
            fragment.adapter.notifyDataSetChanged();
            break;
        case 203:
            // 弹出提示框
            if (fragment.firstLoad) {
                // firstLoad takes the popup's return value, so the guide is only offered while
                // that value stays true.
                fragment.firstLoad = DialogUtil.showGuidePopup(fragment.context,
                        R.drawable.tip_home_exp,
                        "home_exp_remind");
            }
            break;
        default:
            break;
        }
    }
}
