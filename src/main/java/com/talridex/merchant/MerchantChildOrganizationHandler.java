/*
 * Runs on the UI thread and applies results posted by the load and delete runnables and the
 * receiver to the activity's items, adapter and empty state. Codes: 1 delete succeeded, 20 and 21
 * next or first page loaded, 24 failure, 35 delete row arg1, 41 edit row arg1, 42 set permissions
 * for row arg1, 200 redraw, 202 reload. pageCount carries the row index from case 35 through the
 * delete runnable to case 1, and checkedCount tells case 24 whether the failure came from a
 * delete.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.OrganizationItem;
import com.talridex.entity.WkReturnDeptListData.Dept;
import com.talridex.entity.WkReturnEmployeeListData.Employee;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

import java.util.ArrayList;
import com.talridex.activity.R;

/**
 * 本机构处理器
 *
 */
class MerchantChildOrganizationHandler extends Handler {
    final MerchantChildOrganizationActivity activity;

    MerchantChildOrganizationHandler(MerchantChildOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any progress dialog is closed first, whatever the code, so no branch leaves it showing.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        switch (msg.what) {
            case 1:
                DialogUtil.showToast(activity.context, activity.getString(R.string.title_delete_success));
                // pageCount still holds the row chosen in case 35, and it is reset to 0 only after
                // the removal.
                activity.items.remove(activity.pageCount);
                activity.adapter.notifyDataSetChanged();
                activity.showEmptyState(2);
                activity.pageCount = 0;
                break;

            case 20:
                // Appends the page that the load runnable left in loadedItems, while case 21
                // clears first and so replaces the whole list.
                activity.items.addAll(activity.loadedItems);
                activity.stopRefreshAndLoad();
                activity.updateLoadMoreState();
                activity.adapter.notifyDataSetChanged();
                break;

            case 21:
                activity.items.clear();
                activity.items.addAll(activity.loadedItems);
                activity.onItemsLoaded(activity.items);
                activity.updateLoadMoreState();
                activity.stopRefreshAndLoad();
                activity.adapter.notifyDataSetChanged();
                break;

            case 24:
                // checkedCount 1 marks a failed delete, which keeps the current list; any other
                // value means a load failed, so the empty state and refresh indicators are reset.
                if (activity.checkedCount != 1) {
                    activity.showEmptyState(1);
                    activity.stopRefreshAndLoad();
                    activity.checkedCount = 0;
                }

                String errorMessage = null;
                // The toast shows only when the message carries a non-empty text.
                if (StringUtil.isNotEmpty(msg.obj)) {
                    errorMessage = (String) msg.obj;
                    DialogUtil.showToast(activity.context, errorMessage);
                }
                break;

            case 35:
                // arg1 is the row index, and storing it in pageCount is how deleteRunnable learns
                // which item to remove.
                activity.pageCount = msg.arg1;
                int mtype = activity.items.get(activity.pageCount).getType();
                // Departments (type 0) and employees (type 1) need different permission codes;
                // without the matching one a toast shows and no delete starts.
                if (mtype == 0 && !LoginSuccessInfo.getInstance(activity.context).isHaveAuth(activity.context, 1103)) {
                    DialogUtil.showToast(activity.context, activity.getString(R.string.no_permission));
                } else if (mtype == 1 && !LoginSuccessInfo.getInstance(activity.context).isHaveAuth(activity.context, 1107)) {
                    DialogUtil.showToast(activity.context, activity.getString(R.string.no_permission));
                } else {
                    // The returned dialog is stored back so that the next handled message can
                    // dismiss it.
                    activity.progressDialog = DialogUtil.showProgressDialog(activity.context, activity.progressDialog, "\u6b63\u5728\u5220\u9664");
                    new Thread(activity.deleteRunnable).start();
                }
                break;

            case 41:
                OrganizationItem item = activity.items.get(msg.arg1);
                // A row needs a positive id and a non-empty name to be edited; otherwise a
                // data-error toast shows.
                if (item != null && item.getId() > 0 && !StringUtil.isEmpty(item.getName())) {
                    if (item.getType() == 0) {
                        // The row is rebuilt as the entity type the edit screen takes and passed
                        // as oldData alongside deptMain.
                        Dept oldData = new Dept(item.getId(), item.getName(), item.getImageUrl(), null, item.getList());
                        Intent intent = new Intent(activity.context, MerchantNewDeptActivity.class);
                        intent.putExtra("deptMain", activity.deptMain);
                        intent.putExtra("oldData", oldData);
                        activity.context.startActivity(intent);
                    } else if (item.getType() == 1) {
                        Employee oldData = new Employee(item.getId(), item.getUserId(), item.getPhone(), item.getName(), item.getNickname(),
                                item.getDuty(), item.getImageUrl(), item.getCreateTime(), item.getList());
                        Intent intent = new Intent(activity.context, MerchantNewEmployeeActivity.class);
                        intent.putExtra("deptMain", activity.deptMain);
                        intent.putExtra("oldData", oldData);
                        activity.context.startActivity(intent);
                    }
                } else {
                    DialogUtil.showToast(activity.context, activity.context.getString(R.string.title_data_error));
                }
                break;

            case 42:
                OrganizationItem aitem = activity.items.get(msg.arg1);
                // Needs a non-null deptMain with a non-null, non-empty permission list, which is
                // sent as authMains; an empty list gets its own toast.
                if (activity.deptMain != null && activity.deptMain.getAuthList() != null) {
                    if (activity.deptMain.getAuthList().size() != 0) {
                        if (aitem != null && aitem.getId() > 0 && !StringUtil.isEmpty(aitem.getName())) {
                            Intent intent = new Intent(activity.context, MerchantSetAuthActivity.class);
                            intent.putParcelableArrayListExtra("authMains", (ArrayList<? extends Parcelable>) activity.deptMain.getAuthList());
                            intent.putParcelableArrayListExtra("auths", (ArrayList<? extends Parcelable>) aitem.getList());
                            // Departments are keyed by item id and employees by user id, the same
                            // keys the receiver matches for refresh_old_item_auth.
                            if (aitem.getType() == 0) {
                                intent.putExtra("id", aitem.getId());
                            } else {
                                intent.putExtra("id", aitem.getUserId());
                            }
                            intent.putExtra("name", aitem.getName());
                            intent.putExtra("type", aitem.getType());
                            activity.context.startActivity(intent);
                        } else {
                            DialogUtil.showToast(activity.context, activity.context.getString(R.string.title_data_error));
                        }
                    } else {
                        DialogUtil.showToast(activity.context, "\u5f53\u524d\u76f4\u5c5e\u90e8\u95e8\u65e0\u4efb\u4f55\u6743\u9650");
                    }
                } else {
                    DialogUtil.showToast(activity.context, activity.context.getString(R.string.title_data_error));
                }
                break;

            case 200:
                // Posted after the receiver has replaced an item's permission list in place, so
                // only a redraw is needed.
                activity.adapter.notifyDataSetChanged();
                break;

            case 202:
                // Posted by the receiver when a new item belongs to this department.
                activity.finishLoading();
                break;

            default:
                break;
        }
    }
}
