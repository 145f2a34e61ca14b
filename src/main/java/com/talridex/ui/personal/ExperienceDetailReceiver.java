/*
 * Broadcast receiver for the details screen that handles two actions. After login it refreshes the
 * ids from loaded data, reloads detail data in the background when both ids are set, and posts
 * messages 6 and then 7 half a second apart. On refresh_AllPage it reacts only to flag 1
 * broadcasts about this same experience that come from another screen.
 */
package com.talridex.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExperienceDetailReceiver extends BroadcastReceiver {
	
	final ExperienceDetailsActivity activity;

	ExperienceDetailReceiver(ExperienceDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		
		if(action.equals("login")){
			if(activity.experienceData!=null){
				activity.currentExperienceId=activity.experienceData.getExperienceId();
				activity.publisherUserInfoId=activity.experienceData.getUserInfoId();
			}
			
			// An id of 0 means unknown, so no detail request is made unless both ids are set.
			if(activity.currentExperienceId!=0 && activity.publisherUserInfoId!=0){
				new Thread(activity.loadDetailRunnable).start();
			}
			activity.handler.sendEmptyMessage(6);
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			activity.handler.sendEmptyMessage(7);
		}
		
		if(action.equals("refresh_AllPage")){
			String tableName=intent.getStringExtra("className");
			
			// 判断消息标志
			int flag = intent.getIntExtra("flag", 0);
			if (flag != 1) {
				return;
			}
			
			// Broadcasts sent by this activity class itself are ignored.
			if(!ExperienceDetailsActivity.class.getSimpleName().equals(tableName)){
				int demandId=intent.getIntExtra("id", 0);
				
				if(activity.experienceData!=null && activity.experienceData.getExperienceId()==demandId){
					int values=intent.getIntExtra("type", 0);
					int status=intent.getIntExtra("status", -1);
					
					// Type 22 reloads the page; type 33 also reloads, and with status 1 it first
					// raises the comment count by one and redraws.
					if(values==22){
						activity.webView.reload();
					}else if(values==23){
						
					}else if(values==35){
						
					}else if(values==33){
						
						if(status==1){
							activity.experienceData.setCommentCount(activity.experienceData.getCommentCount()+1);
							activity.showDetail();
						}
						
						activity.webView.reload();
					}
				}
			}
		}
	}

}
