/*
 * Turns the codes posted by ReplyPopupWindow.handleSubmitResult into UI work on the handler's
 * thread. Code 0 is success: it closes the progress dialog and popup, hides the keyboard and shows
 * a toast. It then either refreshes the feedback list (reply type 7) or builds a local reply from
 * stored profile data and hands it to the callback, so the caller can show it without reloading.
 * Code 5 is failure and only closes the dialog with a toast.
 */
package com.talridex.widget;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talridex.entity.DiscussComment.CommentReply;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.ReplyData;
import com.talridex.merchant.MerchantFeedBackActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;

class ReplyHandler extends Handler {
	final ReplyPopupWindow popup;

	ReplyHandler(ReplyPopupWindow replyPopupWindow) {
		popup = replyPopupWindow;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
		  case 0:
		  	popup.progressDialog.dismiss();
		  	popup.dismiss();
		  	CommonUtils.hideSoftKeyboard(popup.context, popup.activity);
		  	DialogUtil.showToast(popup.context, "回复成功");
		  	if(popup.replyType == 7) {
		  		MerchantFeedBackActivity.refreshSuggests();
		  	} else {
		  		if(popup.callback != null) {
		  			SharedPreferences sp = PreferenceUtil.getPreferences(popup.context);
		  			String headerUrl = sp.getString("user_headUrl", "");
		  			String nickName = sp.getString("user_nickname", "");
		  			// For user type 1 the merchant name replaces the nickname. Role 4 also appends
		  			// the personal nickname, so merchant name "A" and nickname "B" give "A:B".
		  			if (popup.userType == 1) {
		  				nickName = sp.getString("merchant_name", "");
		  				//如果是商家代发帖，则带有代发的人的名字
		  				if (LoginSuccessInfo.getInstance(popup.context).getRole() == 4) {
		  					nickName = nickName + ":" + sp.getString("user_nickname", "");
		  				}
		  			}
		  			int userId = LoginSuccessInfo.getInstance(popup.context).getUserInfoId();
		  			// When the name is empty or no user id is logged in, no local reply is built,
		  			// even though the server call succeeded.
		  			if(!StringUtil.isEmpty(nickName) && userId > 0 && popup.callback != null) {
		  				//评论的回复
		  				if(popup.replyType == 6) {
		  					CommentReply rd = new CommentReply();
		  					// Reads the input as it stands when this message is handled, not when
		  					// the request was sent.
		  					rd.setContent(popup.inputEdit.getText().toString());
		  					rd.setCreateTime(DateUtils.getNetTimeString(popup.context));
		  					rd.setHeadImage(headerUrl);
		  					rd.setUserInfoId(userId);
		  					rd.setName(nickName);
		  					rd.setReplyUserInfoId(popup.replyUserInfoId);
		  					rd.setReplyUserName(popup.replyUserName);
		  					popup.callback.onCommentReplied(rd);
		  				} else {
		  					//其他类型的回复
		  					ReplyData rd = new ReplyData();
		  					rd.setContent(popup.inputEdit.getText().toString());
		  					rd.setCreateTime(DateUtils.getNetTimeString(popup.context));
		  					rd.setHeadImage(headerUrl);
		  					rd.setUserInfoId(userId);
		  					rd.setUserName(nickName);
		  					rd.setReplyUserInfoId(popup.replyUserInfoId);
		  					rd.setReplyUserName(popup.replyUserName);
		  					popup.callback.onReplyAdded(rd);
		  				}
		  			}
		  		}
		  	}
		  	break;
		  case 5:
		  	popup.progressDialog.dismiss();
		  	DialogUtil.showToast(popup.context, "回复失败");
			  break;
			  
		}
	}
}
