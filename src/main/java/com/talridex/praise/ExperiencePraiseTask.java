/*
 * Toggles the current user's praise on one experience entry in a list shared with the caller.
 * doInBackground sends the JSON from buildPraiseJson to "experience/experience_operation.do"
 * through WkApi.queryStatus. When the status code is 1, onPostExecute flips isPraise, adjusts the
 * count and praise list, sets the icon and sends message 200 to the handler; otherwise it shows a
 * toast. Unlike the discussion task, the personal user info id is always used, both in the request
 * and in the local list.
 */
package com.talridex.praise;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.talridex.activity.R;
import com.talridex.api.WkApi;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkSubmitPraiseInfo;
import com.talridex.util.ActionLogger;
import com.talridex.util.CommonUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.widget.DialogUtil;

import java.util.List;

/**
 * <p>ClassName: ExperiencePraiseTask</p>
 * <p>Description: 体验点赞异步任务</p>
 */
public class ExperiencePraiseTask extends AsyncTask<String, String, Integer> {
    
    private List<ExperienceListData> experienceList;
    private Context context;
    private int position;
    /**
     * Passed as the first value of WkSubmitPraiseInfo and not read anywhere else in this class.
     */
    private int type;
    private ImageView praiseIcon;
    private String requestTag;
    
    private Handler handler;
    
    public ExperiencePraiseTask(Context context, Handler handler, String requestTag, ImageView praiseIcon
            , int position, List<ExperienceListData> experienceList, int type) {
        this.requestTag = requestTag;
        this.position = position;
        this.praiseIcon = praiseIcon;
        this.experienceList = experienceList;
        this.context = context;
        this.type = type;
        this.handler = handler;
    }
    
    @Override
    protected Integer doInBackground(String... params) {
        return requestPraise(params);
    }
    
    protected Integer requestPraise(String... params) {
        String url = "experience/experience_operation.do";
        // buildPraiseJson runs here on the background thread, so it reads the item at position
        // before the main thread changes it.
        com.talridex.entity.StatusInfo result = WkApi.queryStatus(context, url, buildPraiseJson());
        return WkApi.getStatusCode(result);
    }

    @Override
    protected void onPostExecute(Integer lStatusCode) {
        onPraiseResult(lStatusCode);
    }

    // 点赞结果逻辑处理
    protected void onPraiseResult(Integer lStatusCode) {
        super.onPostExecute(lStatusCode);
        
        if (lStatusCode == 1) {
            int count = experienceList.get(position).getPraiseCount();
            
            // For example, a count of 3 with isPraise 1 becomes a count of 2 with isPraise 0, and
            // the user's entry is removed.
            if (experienceList.get(position).getIsPraise() != 0) { // delete praise
                count--;
                experienceList.get(position).setPraiseCount(count);
                experienceList.get(position).setIsPraise(0);
                List<ExperienceListData.PraiseList> pList = experienceList.get(position).getPraiseList();
                int userInfoId = LoginSuccessInfo.getInstance(
                        context).getUserInfoId();
                // Entries are matched on the personal user info id only. The loop breaks right
                // after remove, so iteration does not continue over the changed list.
                for (ExperienceListData.PraiseList p : pList) {
                    if (p.getUserInfoId() == userInfoId) {
                        pList.remove(p);
                        break;
                    }
                }
                // The final argument is 0 for removal here and 1 for addition below.
                ActionLogger.log(context, requestTag, 1, experienceList.get(position)
                        .getExperienceId(), 22, 0);
                
            } else { // add praise
                count++;
                experienceList.get(position).setPraiseCount(count);
                experienceList.get(position).setIsPraise(1);
                SharedPreferences sp = PreferenceUtil.getPreferences(context);
                
                ExperienceListData.PraiseList p = new ExperienceListData.PraiseList();
                p.setUserInfoId(LoginSuccessInfo.getInstance(context)
                        .getUserInfoId());
                p.setName(sp.getString("user_nickname", ""));
                // Missing nickname or avatar preferences give empty strings, not null.
                p.setHeadImage(sp.getString("user_headUrl", ""));
                // 第一个位置插入点赞人
                experienceList.get(position).getPraiseList().add(0, p);
                ActionLogger.log(context, requestTag, 1, experienceList.get(position)
                        .getExperienceId(), 22, 1);
                
            }
            // The icon is set from the flag after the toggle.
            if (experienceList.get(position).getIsPraise() == 0) {
                praiseIcon.setImageResource(R.drawable.wk_praise_icon);
            } else {
                praiseIcon.setImageResource(R.drawable.wk_praise_confirm_icon);
            }
            
            handler.sendEmptyMessage(200);
        } else {
            DialogUtil.showToast(context, "提交失败");
        }
    }
    
    // 构造Json数据提交点赞
    private String buildPraiseJson() {
        // The request carries the caller's type, the experience id, the device id and the personal
        // user info id; Gson writes whatever fields WkSubmitPraiseInfo defines.
        WkSubmitPraiseInfo info = new WkSubmitPraiseInfo(type,
                experienceList.get(position).getExperienceId(),
                CommonUtils.getDeviceId(context), LoginSuccessInfo
                .getInstance(context).getUserInfoId());
        return new Gson().toJson(info);
    }
    
}
