/*
 * Applies the results of announcement loading on the thread whose looper this handler was created
 * on, and opens the report screen for one announcement. Loader code 21 means the first page has
 * replaced notifyList, code 20 means a later page is waiting in cachedNotifyList, and code 28
 * means failure. Code 39 carries the announcement to report. Every message first dismisses the
 * progress dialog and stops the refresh and load-more indicators, whatever its code.
 */
package com.talridex.merchant.toUser;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.ReportActivity;
import com.talridex.adapter.MerchantAnnounceAdapter;
import com.talridex.entity.WkReturnNotifyListData;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class MerchantAnnounceHandler extends Handler {

    final MerchantAnnounceActivity activity;

    MerchantAnnounceHandler(MerchantAnnounceActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        activity.stopRefreshAndLoad();
        switch (msg.what) {
            case 20:
                // A missing or empty page adds nothing, but updateLoadState below still runs with
                // it.
                if (activity.cachedNotifyList != null && activity.cachedNotifyList.size() > 0) {
                    activity.notifyList.addAll(activity.cachedNotifyList);
                    activity.adapter.addViews(activity.cachedNotifyList);
                    activity.adapter.notifyDataSetChanged();
                }
                activity.updateLoadState(activity.cachedNotifyList);
                break;
            case 21:
                // A fresh adapter for the first page or a refresh replaces the one holding older
                // rows. It gets its own copy of the list: code 20 appends a page to both.
                activity.adapter = new MerchantAnnounceAdapter(activity.context,
                        activity.handler, new java.util.ArrayList<WkReturnNotifyListData.NotifyList>(activity.notifyList), 1, activity.merchantInfo);
                activity.listView.setAdapter(activity.adapter);
                activity.updateReminder(2);
                activity.updateLoadState(activity.notifyList);

                break;
            case 28:
                activity.updateReminder(1);
                activity.updateLoadState(activity.notifyList);
                // The toast appears only when the loader's error text is present. The reminder and
                // load state are updated either way.
                if (StringUtil.hasText(msg.obj)) {
                    String temp = (String) msg.obj;
                    DialogUtil.showToast(activity.context, temp);
                }
                break;
            case 39:
                // msg.obj must be a NotifyList, or the cast throws.
                WkReturnNotifyListData.NotifyList notifyList = (WkReturnNotifyListData.NotifyList) msg.obj;
                WkSubmitComplaintInfo complaintInfo = new WkSubmitComplaintInfo();
                // The complaint is filed against the merchant's user info id, with type 8 and the
                // announcement id as its target.
                complaintInfo.setBeInformerUserInfoId(activity.merchantInfo.getUserInfoId());
                complaintInfo.setType(8);
                complaintInfo.setTypeId(notifyList.getNotifyId());

                Intent intent = new Intent(activity.context, ReportActivity.class);
                intent.putExtra("info", complaintInfo);
                intent.putExtra("name", activity.merchantInfo.getMerchantName());
                // Only the first image is passed on. An announcement with a null or empty image
                // list sends no image extra.
                if (notifyList.getImageUrl() != null && notifyList.getImageUrl().size() > 0) {
                    intent.putExtra("image", notifyList.getImageUrl().get(0));
                }
                intent.putExtra("content", notifyList.getContent());
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
