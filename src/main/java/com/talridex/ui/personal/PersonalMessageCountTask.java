/*
 * Background task that posts the fragment's notice request to the message-count endpoint. It
 * parses the reply into a count object and passes it to the fragment's handleCountResult.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnMessageNoticeCountData;

class PersonalMessageCountTask implements Runnable {
    final PersonalFragment fragment;
    
    PersonalMessageCountTask(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WkReturnMessageNoticeCountData noticeCountData = WkApi.postAndParse(fragment.getActivity(), 
                "user/user_messageNoticeCount.do", fragment.buildNoticeRequest(), WkReturnMessageNoticeCountData.class);
        fragment.handleCountResult(noticeCountData);
    }
}
