/*
 * Uploads each attached image that is not already an http URL and collects the returned names in
 * pendingImages. It then starts the comment submission. It stops at the first failure: an empty
 * result, or one containing ERRORCODE, posts 28 with an error text to the UI handler. The image
 * type sent is 14 for comment type 6 and 6 otherwise. After a full pass, type 6 starts loadTask
 * and other types start refreshTask.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.util.StringUtil;

class ImageUploadTask implements Runnable {

	final CommentActivity activity;

	ImageUploadTask(CommentActivity activity) {
		this.activity = activity;
	}

	public void run() {
		int imageType = activity.type == 6 ? 14 : 6;
		
		// Clearing first keeps names from an earlier failed attempt out of this submission.
		activity.pendingImages.clear();
		// With no images, count is 0, the loop is skipped and the submission starts at once.
		int count = CommentActivity.imagePaths.size();
		int i=0;
		for(;i<count;i++){
			// 已是网络地址的图片不再上传
			if(!StringUtil.isHttpUrl(CommentActivity.imagePaths.get(i))){
				//上传图片
				String imagePath = WkApi.getImageFileName(activity.context, imageType, 
						LoginSuccessInfo.getInstance(activity.context).getUserInfoId(), CommentActivity.imagePaths.get(i));
				if(StringUtil.isEmpty(imagePath)){
					Message message = new Message();
					message.obj = WkApi.getErrorMessage(activity.context, null);
					message.what = 28;
					activity.uiHandler.sendMessage(message);
					break;
				}else if(imagePath.contains("ERRORCODE")){
					// Stripping the marker leaves only the code, which is printed. The user sees
					// getErrorMessage's text for a status described as ERRORCODE.
					System.out.println("输出错误码==="+imagePath.replace("ERRORCODE", ""));
					Message message = new Message();
					StatusInfo status = new StatusInfo();
					status.setDescribe("ERRORCODE");
					message.obj = WkApi.getErrorMessage(activity.context, status);
					message.what = 28;
					activity.uiHandler.sendMessage(message);
					break;
				}else{
					//成功情况
					activity.pendingImages.add(imagePath);
				}
			}
		}
		// Only a loop that ran to the end (every upload worked) submits the comment; a failed
		// upload has already posted message 28, so submitting is cleared for another try.
		if(i==count){
			if(activity.type == 6){
				new Thread(activity.loadTask).start();
			}else{
				new Thread(activity.refreshTask).start();
			}
		}else{
			activity.submitting = false;
		}
	
	}
}
