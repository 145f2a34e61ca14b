/*
 * Main-thread side of AddressActivity's contact matching. AddressLoadTask posts codes 0 to 2, and
 * roster changes post 3. Code 0 appends a loaded page, clearing the old rows first on the first
 * page. Codes 1 and 2 report failures. Code 3 replaces a single entry. Every path ends with
 * updateReminder.
 */
package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;

import com.talridex.entity.NewFriendsData;
import com.talridex.widget.DialogUtil;

import java.util.List;

/**
 * 主线程更新UI
 * handle更新回调
 */
class AddressHandler extends Handler {

    final AddressActivity activity;

    AddressHandler(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0://加载联系人
                List<NewFriendsData> nf = (List<NewFriendsData>) msg.obj;
                if (nf.size() > 0) {
                    // The load task has already advanced pageIndex, so 1 here means the first page
                    // just arrived, and it replaces any stale rows.
                    if (activity.pageIndex == 1) {
                        activity.addressAdapter.clearDatas();
                    }
                    activity.addressAdapter.addDatas(-1, nf);
                    activity.addressAdapter.notifyDataSetChanged();
                }
                // lastKeyword holds the download URL the server returned with the page.
                activity.addressAdapter.setDownLoadUrl(activity.lastKeyword);
                // An empty page still reaches onDataLoaded as an empty list, while the failure
                // codes pass null.
                activity.onDataLoaded(nf);
                break;
            case 1:
                // Code 1 carries text when no contacts could be read, and none when the connection
                // is not ready.
                if (null != msg.obj) {
                    DialogUtil.showToast(activity.context, (String) msg.obj);
                }
                activity.onDataLoaded(null);
                break;
            case 2:
                DialogUtil.showToast(activity.context, (String) msg.obj);
                activity.onDataLoaded(null);
                break;
            case 3:
                NewFriendsData f = (NewFriendsData) msg.obj;
                activity.addressAdapter.updateData(f);
                activity.addressAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        activity.updateReminder();
    }
}
