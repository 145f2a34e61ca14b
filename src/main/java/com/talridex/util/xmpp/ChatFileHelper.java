/*
 * Uploads the file behind a chat message and reports the outcome to a Handler. uploadChatFile
 * reads the local path from the message content and passes it to uploadFile. uploadFile picks the
 * upload endpoint and the receiving user id by chat type, calls WkApi.uploadMedia, and marks the
 * message failed (status 2) when an id is missing or the reply is bad. It then saves the updated
 * message when StringUtil.isPersistable allows and posts a what=3 Message that carries the message
 * under "imchatmsg.key" and, on success, the server file name in obj. deleteFile posts a JSON
 * delete request built with Gson.
 */
package com.talridex.util.xmpp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.talridex.activity.WkApplication;
import com.talridex.api.WkApi;
import com.talridex.data.ImDataCache;
import com.talridex.entity.IMChatMsg;
import com.talridex.entity.IMUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.UploadData;
import com.talridex.entity.WkReturnMerchantBasicInfoData.MerchantBasicInfo;
import com.talridex.entity.WkReturnUploadInfo;
import com.talridex.entity.WkSubmitDeleteFileInfo;
import com.talridex.data.ChatMsgDao;
import com.talridex.util.StringUtil;

public class ChatFileHelper {
	private static ChatFileHelper instance = null;

	/**
	 * Lazily creates one shared instance on the first call and returns that same object
	 * afterwards.
	 */
	public static ChatFileHelper getInstance() {
		if(instance == null) {
			instance = new ChatFileHelper();
		}
		return instance;
	}
	
	/**
	 * The content holds the local file path. A null content throws before any upload, so in that
	 * case the handler gets no message.
	 */
	public void uploadChatFile(Context context, IMChatMsg im, Handler handler) throws Exception {
		String s = im.getContent();
		if(s != null) {
			uploadFile(context, s, im, im.getChatType(), handler);
			return;
		} else {
			throw new Exception("文件获取失败");
		}
	}
	
	private void uploadFile(Context context, String filepath, IMChatMsg im, int chatType, Handler handler) {
    	Message message = new Message();
    	int userId = -1;
    	int upload_userId = 0;
    	String url = null;
    	// Chat type 3 from a user whose USER_TYPE is 0 goes to a merchant, and the receiver id
    	// comes from the cached merchant info, looked up by the bare user name of the recipient
    	// jid. Types 0 and 2, and type 3 for other user types, use the cached IMUser instead.
    	if(im.getChatType() == 3 && WkApplication.USER_TYPE == 0) {
    		url = "upload/upload_imFile.do";
    		MerchantBasicInfo merchant = ImDataCache.getMerchantInfo(context, 0, 0, StringUtil.toUserName(im.getToJid()), false);
    		if(merchant != null) {
	    		upload_userId = merchant.getUserInfoId();
    		}
    	} else if(im.getChatType() == 0 || im.getChatType() == 3 || im.getChatType() == 2) {
    		url = "upload/upload_imFile.do";
    		IMUser user = ImDataCache.getUser(im.getToJid());
        	if(user != null) {
        		upload_userId = user.getUserInfoId();
        	}
    	} else if(im.getChatType() == 1) {	//发送消息给群
    		url = "upload/upload_groupUploadFile.do";
    		// For group uploads, the message's userId carries the group id and the uploader is the
    		// logged-in user.
    		userId = im.getUserId();
    		upload_userId = LoginSuccessInfo.getInstance(context).getUserInfoId();
    	}
    	
    	// Any other chat type leaves upload_userId at 0, so the message is marked failed here with
    	// no network call. A group upload also needs a positive group id: chat type 1 with
    	// im.getUserId() of 0 gives status 2.
    	if(upload_userId < 1 || (im.getChatType() == 1 && userId < 1)) {
			im.setStatus(2);
		} else {
			WkReturnUploadInfo ud = WkApi.uploadMedia(context, url, upload_userId, userId, filepath);
			// A null reply or any status other than 1 counts as failure. On success only the first
			// UploadData's file name is handed back through message.obj, which stays null on
			// failure.
			if(ud == null || ud.getStatusInfo().getStatus() != 1) {
    			im.setStatus(2);
	        } else {
	        	message.obj = ((UploadData) ud.getUploadDatas().get(0)).getFileName();
	        }
		}
        message.what = 3;
        Bundle bundle = new Bundle();
        bundle.putSerializable("imchatmsg.key", im);
        message.setData(bundle);
        
        // The stored row is matched by xPacketId, so the status set above reaches the database
        // before the handler is told.
        if(StringUtil.isPersistable(im)) {
			ChatMsgDao dao = ChatMsgDao.getInstance(context);
			dao.updateChatMsg(im, "chatmsg_xPacketId", im.getxPacketId(), im.getFromUserType());
        }
        
        // The handler is sent this message on both success and failure.
        handler.sendMessage(message);
    }
	
	public void deleteFile(Context context, int userTypeId, String filename) {
		StatusInfo s = WkApi.postAndParse(context, "im/im_deleteFile.do", buildDeleteFileJson(userTypeId, filename), StatusInfo.class);
	}
	
	/**
	 * Serializes the user type id and file name into the JSON body of the delete request.
	 */
	private String buildDeleteFileJson(int user_type_id, String fileName) {
    	WkSubmitDeleteFileInfo info = new WkSubmitDeleteFileInfo(user_type_id, fileName);
    	Gson gson = new Gson();
    	return gson.toJson(info);
    }
}
