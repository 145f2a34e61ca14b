/*
 * Back-button handler for the details screen that steps back inside the WebView when it can. On
 * that step it restores the experience state that the WebViewClient saved before opening a linked
 * experience; otherwise it leaves the activity.
 */
package com.talridex.ui.personal;

import android.view.View;

class ExperienceDetailBackListener implements View.OnClickListener {

	final ExperienceDetailsActivity activity;
	
	ExperienceDetailBackListener(ExperienceDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		if (activity.webView.canGoBack()) {
			String url=activity.webView.getUrl();
			
			// A not_found.jsp page is never stepped back from; the activity closes instead.
			if(!url.contains("not_found.jsp")){
				activity.webView.goBack();
				
				if(activity.previousExperienceData!=null){
					activity.experienceData=activity.previousExperienceData;
					activity.currentExperienceId=activity.previousExperienceId;
					activity.publisherUserInfoId=activity.previousPublisherUserInfoId;
					
					activity.pageFlag=2;
					
					activity.handler.sendEmptyMessage(0);
				}
				
				return;
			}
		}
		activity.onBackPressed();
	}

}
