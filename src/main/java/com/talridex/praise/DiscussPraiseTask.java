/*
 * Toggles the current user's praise on one discussion in a list shared with the caller.
 * doInBackground calls RequestApi.praiseTopic with either the personal or the merchant info id,
 * chosen by WkApplication.USER_TYPE. The request carries no add or remove flag; the local change
 * follows the item's current isPraise value. onPostExecute runs on the main thread and, when the
 * status code is 1, updates the item's count, flag and praise list, sets the icon and sends
 * message 200 to the handler; any other code shows a toast. The list and position are read on both
 * threads, so the item at position must stay the same until the task finishes.
 */
package com.talridex.praise;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.DiscussList;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMyDiscussData;
import com.talridex.util.ActionLogger;
import com.talridex.util.PreferenceUtil;
import com.talridex.widget.DialogUtil;

import java.util.List;

/**
 * <p>
 * ClassName: DiscussPraiseTask
 * </p>
 * <p>
 * Description: 发现(点赞)异步任务
 * </p>
 */
public class DiscussPraiseTask extends AsyncTask<String, String, Integer> {

    private List<WkReturnMyDiscussData.DiscussListData> discussList;
    private Context context;
    private int position;
    private ImageView praiseIcon;
    private String requestTag;
    private Handler handler;

    public DiscussPraiseTask(Context context, Handler handler,String requestTag,
                             ImageView praiseIcon, int position,
                             List<WkReturnMyDiscussData.DiscussListData> data) {
        this.requestTag = requestTag;
        this.position = position;
        this.praiseIcon = praiseIcon;
        this.discussList = data;
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return requestPraise(params);
    }

    protected Integer requestPraise(String... params) {
        com.talridex.entity.StatusInfo result = null;
        int contactUserInfoId;

        // USER_TYPE 0 sends the personal user info id; any other value sends the merchant user
        // info id.
        if (WkApplication.USER_TYPE == 0) {
            contactUserInfoId = LoginSuccessInfo.getInstance(context).getUserInfoId();
        } else {
            contactUserInfoId = LoginSuccessInfo.getInstance(context).getMerchantUserInfoId();
        }
        result = RequestApi.praiseTopic(context, contactUserInfoId,
                discussList.get(position).getDiscussId());
        // The StatusInfo is reduced to an integer code, and onPraiseResult treats 1 as success.
        return WkApi.getStatusCode(result);
    }

    @Override
    protected void onPostExecute(Integer lStatusCode) {
        onPraiseResult(lStatusCode);
    }

    protected void onPraiseResult(Integer lStatusCode) {
        super.onPostExecute(lStatusCode);

        if (lStatusCode == 1) {
            int count = discussList.get(position).getPraiseCount();

            // A non-zero isPraise means the item was praised before, so success means the praise
            // was removed. For example, count 5 with isPraise 1 becomes count 4 with isPraise 0,
            // and the user's own entry is removed.
            if (discussList.get(position).getIsPraise() != 0) { // delete praise
                count--;
                discussList.get(position).setPraiseCount(count);
                discussList.get(position).setIsPraise(0);
                List<DiscussList.PraiseList> pList = discussList.get(position).getPraiseList();
                int userInfoId = LoginSuccessInfo.getInstance(context)
                        .getUserInfoId();
                int merchantUserInfoId = LoginSuccessInfo.getInstance(context).getMerchantUserInfoId();
                for (DiscussList.PraiseList p : pList) {
                    // && binds tighter than ||, so an entry matches on the personal id in user
                    // mode (0) or on the merchant id in merchant mode (1).
                    if (p.getUserInfoId() == userInfoId && WkApplication.USER_TYPE == 0 || p.getUserInfoId() == merchantUserInfoId && WkApplication.USER_TYPE == 1) {
                        pList.remove(p);
                        // Stopping right after remove means the for-each loop never continues over
                        // the list it just changed.
                        break;
                    }
                }
                // The final argument is 0 here and 1 in the add branch, which tells removal apart
                // from addition in the log.
                ActionLogger.log(context, requestTag, 6, discussList
                        .get(position).getDiscussId(), 22, 0);

            } else { // add praise
                count++;
                discussList.get(position).setPraiseCount(count);
                discussList.get(position).setIsPraise(1);
                SharedPreferences sp = PreferenceUtil.getPreferences(context);

                DiscussList.PraiseList p = new DiscussList.PraiseList();
                // Merchant mode (1) takes the logo and name saved for the merchant; any other mode
                // uses the personal avatar and nickname. Missing preferences become "".
                if (WkApplication.USER_TYPE == 1) {
                    p.setHeadImage(sp.getString("merchant_logo", ""));
                    p.setName(sp.getString("merchant_name", ""));
                    p.setUserInfoId(LoginSuccessInfo.getInstance(context).getMerchantUserInfoId());
                } else {
                    p.setHeadImage(sp.getString("user_headUrl", ""));
                    p.setName(sp.getString("user_nickname", ""));
                    p.setUserInfoId(LoginSuccessInfo.getInstance(context)
                            .getUserInfoId());
                }

                p.setUserType(WkApplication.USER_TYPE);
                // 第一个位置插入点赞人
                discussList.get(position).getPraiseList().add(0, p);
                ActionLogger.log(context, requestTag, 6,
                        discussList.get(position).getDiscussId(), 22, 1);

            }
            // The icon is set from the flag as it stands after the toggle.
            if (discussList.get(position).getIsPraise() == 0) {
                praiseIcon.setImageResource(R.drawable.wk_praise_icon);
            } else {
                praiseIcon.setImageResource(R.drawable.wk_praise_confirm_icon);
            }

            // Message 200 is sent only after a successful toggle; its handling belongs to the
            // handler's owner.
            handler.sendEmptyMessage(200);
        } else {
            DialogUtil.showToast(context, "提交失败");
        }
    }

}
