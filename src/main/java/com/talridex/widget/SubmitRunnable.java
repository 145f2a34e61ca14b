/*
 * Sends the reply to the backend and hands the result to handleSubmitResult. replyType 6 saves a
 * topic reply, and 7 a feedback reply with a fixed final argument of 1. Any other type posts
 * buildRequestJson's JSON to the generic save-reply endpoint. Each request returns its StatusInfo
 * synchronously, so run this off the main thread; results reach the UI through the popup's
 * Handler.
 */
package com.talridex.widget;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class SubmitRunnable implements Runnable {
	final ReplyPopupWindow popup;

	SubmitRunnable(ReplyPopupWindow replyPopupWindow) {
		popup = replyPopupWindow;
	}

	@Override
	public void run() {
		StatusInfo replyResult = null;
		if(popup.replyType == 6) {
			//发帖热区的回复评论
			replyResult = RequestApi.saveTopicReply(popup.context,//环境上下文
					popup.targetId,//要评论的话题的id
					LoginSuccessInfo.getInstance(popup.context).getUserInfoId(),//回复人
					popup.inputEdit.getText().toString(),//评论的内容
					popup.userType,//当前登录的用户类型
					popup.replyUserInfoId,//回复的人的id
					popup.replyUserName//回复的人的名字
					);
		} else if(popup.replyType == 7) {
			//意见反馈中的评论
			replyResult = RequestApi.saveSuggestReply(popup.context, //环境上下文
					LoginSuccessInfo.getInstance(popup.context).getUserId(),//回复人的id
					popup.targetId,//要评论的id
					LoginSuccessInfo.getInstance(popup.context).getUserInfoId(),//回复人的用户信息的id
					popup.inputEdit.getText().toString(),//评论的内容
					1
					);
		} else {
			//其他类型的回复
			replyResult = WkApi.postAndParse(popup.context,
					"experience/experience_saveReplay.do",
					popup.buildRequestJson(), 
					StatusInfo.class);
		}
		// A null result from any branch is reported as failure.
		popup.handleSubmitResult(replyResult);
	}
}
