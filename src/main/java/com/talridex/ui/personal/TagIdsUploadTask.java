/*
 * Uploads the user's chosen tag ids from the tag search screen. The constructor collects the
 * non-zero ids from the given list. run sends them with updateUserTags, or sends message 2 without
 * any request when none were collected. Status 1 yields 25, and a failed status or a null reply
 * yields 24 with an error message.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnProductTypeTagData;

import java.util.ArrayList;
import java.util.List;

class TagIdsUploadTask implements Runnable {
    final SearchTabInfoActivity activity;
    List<WkReturnProductTypeTagData.TypeTag> tagList;
    List<Integer> tagIds;

    public TagIdsUploadTask(SearchTabInfoActivity activity, List<WkReturnProductTypeTagData.TypeTag> list) {
        this.activity = activity;
        tagIds = new ArrayList();
        tagList = list;
        // Ids are gathered at construction, so later changes to the list do not change what run
        // uploads.
        collectTagIds(tagList);
    }

    private void collectTagIds(List<WkReturnProductTypeTagData.TypeTag> list) {
        for (WkReturnProductTypeTagData.TypeTag tTag : list) {
            // Tag id 0 is skipped: ids [3, 0, 7] upload as [3, 7], and [0] leads to message 2.
            if (tTag.getTagId() != 0) {
                tagIds.add(tTag.getTagId());
            }
        }
    }

    @Override
    public void run() {
        if (tagIds != null && tagIds.size() > 0) {
            StatusInfo statusInfo = RequestApi.updateUserTags(activity.context, LoginSuccessInfo.getInstance(activity.context).getUserInfoId(), tagIds);
            handleUploadResult(statusInfo);
        } else {
            // An empty selection makes no network call.
            activity.handler.sendEmptyMessage(2);
        }
    }

    private void handleUploadResult(StatusInfo statusInfo) {
        if (statusInfo != null) {
            if (WkApi.getStatusCode(statusInfo) == 1) {
                activity.handler.sendEmptyMessage(25);
            } else {
                Message msg = new Message();
                msg.what = 24;
                msg.obj = WkApi.getErrorMessage(activity.context, statusInfo);
                activity.handler.sendMessage(msg);
            }
        } else {
            // A null reply still produces a 24, with error text derived from a null status.
            Message msg = new Message();
            msg.what = 24;
            msg.obj = WkApi.getErrorMessage(activity.context, null);
            activity.handler.sendMessage(msg);
        }
    }
}
