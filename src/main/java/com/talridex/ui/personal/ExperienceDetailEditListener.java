/*
 * Right-button listener on the details screen. A user id of 0 counts as logged out and opens
 * login. Once the popup exists and detail data is loaded, it toggles the menu; otherwise it opens
 * AddExpActivity with the page flag, type 1 and, when known, the experience's type id and name.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.LoginSuccessInfo;

class ExperienceDetailEditListener implements View.OnClickListener {
	
	final ExperienceDetailsActivity activity;

	ExperienceDetailEditListener(ExperienceDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		if(LoginSuccessInfo.getInstance(activity.context).getUserInfoId()==0){
			Intent intent=new Intent(activity,LoginUserActivity.class);
			activity.startActivity(intent);
			return;
		}
		
		if(activity.popupWindow!=null && activity.experienceData!= null){
			activity.toggleMenu();
			return;
		}
		
		Intent intent=new Intent(activity,AddExpActivity.class);
		intent.putExtra("flag", activity.pageFlag);
		intent.putExtra("type", 1);
		
		if(activity.experienceData!=null){
			intent.putExtra("typeId", activity.experienceData.getTypeId());
			intent.putExtra("typeName", activity.experienceData.getTypeName());
		}
		
		activity.startActivity(intent);
	}

}
