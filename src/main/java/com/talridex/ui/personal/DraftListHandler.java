/*
 * Turns message codes on DraftListActivity's handler into UI work. Every message first stops the
 * refresh animation and closes any progress dialog. Load results rebuild or extend the adapter.
 * Delete and clear requests show a dialog and start a worker thread, whose success codes 4 and 6
 * edit the in-memory list. A successful submit removes the draft, raises a stored counter, may
 * open a details page and finishes the activity.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.DraftListAdapter;
import com.talridex.data.DraftDao;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyDraft;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class DraftListHandler extends Handler {

    final DraftListActivity activity;

    DraftListHandler(DraftListActivity draftListActivity) {
        this.activity = draftListActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        activity.stopRefreshing();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            // The drafts null check skips the empty-view and load-more updates when no list
            // exists. The toast appears only when the task put non-empty text in obj.
            case 28: {// 获取失败
                if (activity.drafts != null) {
                    activity.updateEmptyView(1);
                    activity.updateLoadMoreState(activity.drafts);
                }
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String msgStr = (String) msg.obj;
                    DialogUtil.showToast(activity.context, msgStr);
                }
                break;
            }

            case 21: {// 获取成功
                // A new adapter is built over the activity's drafts list and handler and replaces
                // any earlier one, so cases 20, 4 and 6 change what this adapter shows.
                activity.updateLoadMoreState(activity.drafts);
                activity.updateEmptyView(2);
                activity.adapter = new DraftListAdapter(activity, activity.drafts, activity.imageLoader, activity.handler);
                activity.listView.setAdapter(activity.adapter);
                break;
            }

            case 20: { // 加载更多成功
                // pendingDrafts holds the page just fetched. It is appended to both drafts and the
                // adapter, and load-more state is judged from that page, not from the full list.
                if (activity.pendingDrafts != null && activity.pendingDrafts.size() > 0) {
                    activity.drafts.addAll(activity.pendingDrafts);
                    activity.adapter.addView(activity.pendingDrafts);
                    activity.adapter.notifyDataSetChanged();
                }
                activity.updateEmptyView(2);
                activity.updateLoadMoreState(activity.pendingDrafts);

                break;
            }
            case 3: { // 点击开始发布
                // The draft in obj is kept on the activity because case 25 later removes this same
                // object and deletes it by id.
                activity.draft = (MyDraft) msg.obj;
                activity.publishDraft(activity.draft);
                break;
            }
            case 8: { // 删除
                // DraftDeleteTask reads selectedPosition on its worker thread, and case 4 removes
                // that same index, so the value is copied from the adapter before the thread
                // starts.
                activity.selectedPosition = activity.adapter.selectedid;
                activity.progressDialog = DialogUtil.showProgressDialog(activity, activity.progressDialog, "正在删除");
                new Thread(activity.deleteDraftTask).start();
                break;
            }
            case 9: { // 清空
                activity.selectedPosition = activity.adapter.selectedid;
                activity.progressDialog = DialogUtil.showProgressDialog(activity, activity.progressDialog, "正在清空草稿");
                new Thread(activity.clearDraftsTask).start();
                break;
            }
            case 4: {// 删除成功
                // remove(int) drops the row by index, matching the row DraftDeleteTask deleted
                // from the database.
                activity.drafts.remove(activity.selectedPosition);
                activity.updateLoadMoreState(activity.drafts);
                activity.adapter.notifyDataSetChanged();
                DialogUtil.showToast(activity, "删除成功");
                activity.updateEmptyView(2);
                break;
            }
            // DraftClearAllTask sends this after the database clear removed rows; the in-memory
            // list is emptied to match.
            case 6: {// 清空成功
                activity.drafts.clear();
                activity.adapter.notifyDataSetChanged();
                DialogUtil.showToast(activity, "清空成功");
                activity.updateEmptyView(2);
                break;
            }
            case 25: {// 提交成功
                activity.progressDialog.dismiss();
                // remove(Object) drops the kept draft by equality, then DraftDao deletes it by its
                // id as a string.
                activity.drafts.remove(activity.draft);
                activity.adapter.notifyDataSetChanged();
                DraftDao.getInstance(activity).deleteDrafts(activity.draft.getDraftid() + "");
                // Type 6 drafts raise user_topicCount and may open TopicDetailsActivity; every
                // other type raises user_experienceCount and may open ExperienceDetailsActivity.
                // Each counter is read, increased by one and committed, e.g. 3 becomes 4.
                if (activity.draft.getType() == 6) {
                    int count = activity.preferences.getInt("user_topicCount", 0);
                    int newcount = count + 1;
                    activity.preferencesEditor.putInt("user_topicCount", newcount);
                    activity.preferencesEditor.commit();

                    DialogUtil.showToast(activity, "提交成功");
                    // The topic page opens only when savedDraftFlag is non-zero and draftError is
                    // non-empty; they are passed as topicId and detailsUrl.
                    if (activity.savedDraftFlag != 0 && !StringUtil.isEmpty(activity.draftError)) {
                        Intent intent1 = new Intent(activity, TopicDetailsActivity.class);
                        intent1.putExtra("topicId", activity.savedDraftFlag);
                        intent1.putExtra("detailsUrl", activity.draftError);
                        intent1.putExtra("publisherUserInfoId", LoginSuccessInfo.getInstance(activity).getUserInfoId());
                        activity.startActivity(intent1);
                    }
                } else {
                    // For other types the details URL comes from obj. When it is empty, the screen
                    // finishes without opening details.
                    String detailsUrl = (String) msg.obj;
                    int countExp = activity.preferences.getInt("user_experienceCount", 0);
                    int newcountExp = countExp + 1;
                    activity.preferencesEditor.putInt("user_experienceCount", newcountExp);
                    activity.preferencesEditor.commit();
                    DialogUtil.showToast(activity, "提交成功");
                    if (!StringUtil.isEmpty(detailsUrl)) {
                        Intent experienceIntent = new Intent(activity, ExperienceDetailsActivity.class);
                        experienceIntent.putExtra("flag", activity.draft.getType());
                        experienceIntent.putExtra("experienceId", activity.experienceId);
                        experienceIntent.putExtra("publisherUserInfoId", LoginSuccessInfo.getInstance(activity).getUserInfoId());
                        experienceIntent.putExtra("detailsUrl", detailsUrl);
                        activity.startActivity(experienceIntent);
                    }
                }
                activity.finish();
                break;
            }
        }
    }
}
