/*
 * Handles UI-thread messages for the details screen sent by its workers, listeners and receiver.
 * Every message first dismisses the progress dialog if one exists, then a switch on what updates
 * the page: redraw, reload, praise, collect, delete, comment and report results. Cases 22, 23 and
 * 38 read an integer status from obj, where 1 means success.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.ActionLogger;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class ExperienceDetailsHandler extends Handler {
	
	final ExperienceDetailsActivity activity;
	
	ExperienceDetailsHandler(ExperienceDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		if(activity.progressDialog!=null){
			activity.progressDialog.dismiss();
		}
		
		switch (msg.what) {
		case 0:
			activity.showDetail();
			break;
			
		case 5:
			activity.loadingView.setVisibility(View.GONE);
			activity.titleBar.setBtnRight(R.drawable.header_icon_edit);
			break;
			
		case 6:
			// Case 6 drops history and reloads the details URL with download=0, plus the logged-in
			// user id and type=0; the receiver follows it with message 7 to step back once.
			activity.webView.clearHistory();
			activity.webView.removeAllViews();
			activity.webView.loadUrl(activity.detailsUrl.replaceAll("download=1", "download=0")
					+ "&userInfoId=" + LoginSuccessInfo.getInstance(activity.context).getUserInfoId()
					+ "&type=" + 0);
			break;
			
		case 7:
			if(activity.webView.canGoBack()){
				activity.webView.goBack();
			}
			break;
			
		case 22:
			// 提交成功
			if (Integer.parseInt(msg.obj.toString()) == 1) {
				// 刷新
				activity.webView.reload();
				if(activity.experienceData.getIsPraise()==1){//取消点赞
					activity.experienceData.setIsPraise(0);
					activity.experienceData.setPraiseCount(activity.experienceData.getPraiseCount()-1);
					DialogUtil.showToast(activity, "\u53d6\u6d88\u6210\u529f");
					ActionLogger.logAction(activity.context, ExperienceDetailsActivity.class.getSimpleName(), 1, 
							activity.experienceData.getExperienceId(), 22, 0);
				}else{//点赞
					activity.experienceData.setIsPraise(1);
					activity.experienceData.setPraiseCount(activity.experienceData.getPraiseCount()+1);
					DialogUtil.showToast(activity, "\u63d0\u4ea4\u6210\u529f");
					ActionLogger.logAction(activity.context, ExperienceDetailsActivity.class.getSimpleName(), 1, 
							activity.experienceData.getExperienceId(), 22, 1);
				}
				activity.updatePraiseView();
			} else {
				DialogUtil.showToast(activity, "\u63d0\u4ea4\u5931\u8d25");
			}
			break;
			
		case 23:
			// Collect and uncollect both log action code 23 and are told apart by the last value,
			// 1 or 0; the popup's second label is switched to match.
			if (Integer.parseInt(msg.obj.toString()) == 1) {
				activity.experienceData.setIsCollect(1);
				
				DialogUtil.showToast(activity, "\u6536\u85cf\u6210\u529f");
				((TextView)activity.popupView.findViewById(R.id.text_two)).setText("\u53d6\u6d88\u6536\u85cf");
				ActionLogger.logAction(activity.context, ExperienceDetailsActivity.class.getSimpleName(), 1, 
						activity.experienceData.getExperienceId(), 23, 1);
			} else {
				DialogUtil.showToast(activity, "\u63d0\u4ea4\u5931\u8d25");
			}
			break;
			
		case 24:
			if (StringUtil.isValid(msg.obj)) {
				String message = (String) msg.obj;
				DialogUtil.showToast(activity.context, message);
			}
			break;
		
		case 25:
			// After a delete, the stored counters drop by one experience and by this experience's
			// image count; for example, 20 photos with 3 images leave 17. commit writes both
			// values before the screen closes.
			int experienceCount = activity.preferences.getInt("user_experienceCount", 0);
			activity.preferencesEditor.putInt("user_experienceCount", experienceCount - 1);
			
			int photoCount = activity.preferences.getInt("user_photocount", 0);
			activity.preferencesEditor.putInt("user_photocount", photoCount - activity.experienceData.getImageUrl().size());
			
			activity.preferencesEditor.commit();
			
			DialogUtil.showToast(activity, "\u5220\u9664\u6210\u529f");
			
			ActionLogger.logAction(activity.context, ExperienceDetailsActivity.class.getSimpleName(), 1, 
					activity.experienceData.getExperienceId(), 35, 0);
			
			activity.onBackPressed();
			break;
			
		case 32:
			// Case 32 raises the comment count by one, shows it in labelTwo and reloads the page.
			int tempCount=activity.experienceData.getCommentCount();
			activity.experienceData.setCommentCount(tempCount+1);
			activity.labelTwo.setText(activity.experienceData.getCommentCount()+"");
			activity.webView.reload();
			break;
			
		case 38:
			if (Integer.parseInt(msg.obj.toString()) == 1) {
				activity.experienceData.setIsCollect(0);
				
				DialogUtil.showToast(activity, "\u53d6\u6d88\u6210\u529f");
				((TextView)activity.popupView.findViewById(R.id.text_two)).setText("\u6536\u85cf");
				ActionLogger.logAction(activity.context, ExperienceDetailsActivity.class.getSimpleName(), 1, 
						activity.experienceData.getExperienceId(), 23, 0);
			} else {
				DialogUtil.showToast(activity, "\u63d0\u4ea4\u5931\u8d25");
			}
			break;
			
		case 39:
			activity.reportExperience();
			break;
		}
		
	}

}
