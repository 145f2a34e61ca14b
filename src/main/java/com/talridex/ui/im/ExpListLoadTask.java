/*
 * Loads the viewed user's experience list on whatever thread runs it and passes the parsed reply
 * to the fragment's result handling. When no user is set, it fails at once with message 28.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnMyExperienceData;

/**
 * 加载列表数据
 */
class ExpListLoadTask implements Runnable {
	final NewFriendInfoExpFragment fragment;

	ExpListLoadTask(NewFriendInfoExpFragment f){fragment = f;}

	@Override
    public void run() {
        if(fragment.userInfo==null){
            Message msg = new Message();
            msg.what = 28;
            msg.obj = WkApi.getErrorMessage(fragment.activityContext,null);
            fragment.handler.sendMessage(msg);
        }
        else {
            // Parsing the reply and handling a null or error reply are left to handleResult.
            WkReturnMyExperienceData data = WkApi.postAndParse(fragment.activityContext, "user/user_myExperience.do", fragment.buildRequestBody(), WkReturnMyExperienceData.class);
            fragment.handleResult(data);
        }
    }
}
