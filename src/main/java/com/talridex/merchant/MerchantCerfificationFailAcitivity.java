/*
 * Shows why a merchant application was rejected, and lets the user dial a phone number or go on to
 * edit the application. onCreate reads merchantId from the launching intent and wires up the views
 * only when it is non-zero. onStart runs infoRunnable on a new thread. handleInfoResponse turns a
 * response into message 25 (after storing merchantInfo) or message 28 (carrying error text).
 * CertificationFailHandler then shows the audit feedback or a toast on the thread its looper
 * belongs to.
 */
package com.talridex.merchant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnMerchantInfoData;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

public class MerchantCerfificationFailAcitivity extends ActivityBackupSupport implements View.OnClickListener{
	
	Context context;
	private TitleBarView titleBar;
	private TextView feedbackText;
	private TextView phoneText;
	/**
	 * Zero means the "merchantId" extra was missing; in that case a toast is shown and initViews
	 * is skipped.
	 */
	int merchantId;
	
	/**
	 * Stays 0 unless the intent carries a positive "userInfoId"; it is forwarded to the edit
	 * screen.
	 */
	private  int userInfoId;
	/**
	 * Built during field initialisation with the no-argument Handler constructor, so it binds to
	 * the looper of the thread constructing the activity; messages sent from the loader thread are
	 * handled there.
	 */
	private Handler handler = new CertificationFailHandler(this);
	/**
	 * Null until a response with status code 1 arrives; it is assigned before message 25 is sent,
	 * so the handler reads the new value.
	 */
	WkReturnMerchantInfoData.MerchantInfoData merchantInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context=this;
		setContentView(R.layout.merchant_activity_certification_fail);
	    merchantId = getIntent().getIntExtra("merchantId", 0);
	    if(merchantId==0){
	    	DialogUtil.showToast(this, "商户信息获取失败，请重试");
	    }else {
	    initViews();
	    }
	    setIsCloseView(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back to this screen loads the info again.
		new Thread(infoRunnable).start();
	}
	
	class CertificationFailHandler extends android.os.Handler{
		CertificationFailHandler(MerchantCerfificationFailAcitivity merchantCerfificationFailAcitivity) {
			super();
		}
		@Override
		public void handleMessage(Message msg){
			// 25 means success and reads merchantInfo; 28 expects a String in obj; any other code
			// is ignored.
			switch(msg.what){
			case 25:
				showAuditFeedback(merchantInfo);
				break;
			case 28:
				DialogUtil.showToast(context, (String)msg.obj);
				break;
			}
		}
	}
	
	Runnable infoRunnable = new CertificationFailLoader(this);
	
	void handleInfoResponse(WkReturnMerchantInfoData result){
		if(result!=null){
		    // Only status code 1 counts as success; any other code is reported through message 28
		    // with WkApi's error text.
		    if(WkApi.getStatusCode(result.getStatusInfo())==1){
		    	merchantInfo = result.getMerchantInfoData();
		    	handler.sendEmptyMessage(25);
		    }else{
		    	Message msg = new Message();
		    	msg.obj = WkApi.getErrorMessage(context, result.getStatusInfo());
		    	msg.what = 28;
		    	handler.sendMessage(msg);
		    }
		}else{
			Message msg = new Message();
	    	// A null response is still reported, using the error text WkApi gives for a null
	    	// StatusInfo.
	    	msg.obj = WkApi.getErrorMessage(context,(StatusInfo)null);
	    	msg.what = 28;
	    	handler.sendMessage(msg);
		}
	}

	private void initViews() {
		// Only a positive extra overwrites the field, so a missing or zero value leaves userInfoId
		// at 0.
		if(getIntent().getIntExtra("userInfoId", 0)>0){
			userInfoId = getIntent().getIntExtra("userInfoId", 0);
		}
		this.feedbackText = (TextView)this.findViewById(R.id.merchant_tv_feedback);
		this.phoneText = (TextView)this.findViewById(R.id.merchant_tv_phone);
		titleBar = (TitleBarView)this.findViewById(R.id.titleBar);
		titleBar.setTitleText("申请商户失败");
		titleBar.setBtnLeft(R.drawable.title_bar_back_selector);
		titleBar.setBtnLeftOnclickListener(new CertificationFailBackListener(this));
		findViewById(R.id.merchant_btn_mailinfo).setOnClickListener(this);
		findViewById(R.id.merchant_btn_call).setOnClickListener(this);
	}

	void showAuditFeedback(WkReturnMerchantInfoData.MerchantInfoData merchantInfo) {
		feedbackText.setText(merchantInfo.getAuditFeedback());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.merchant_btn_call:{
			// Hyphens are removed before building the tel: URI, e.g. "400-123-4567" becomes
			// "4001234567"; ACTION_DIAL opens the dialer without placing the call.
			String telephone = phoneText.getText().toString().replace("-", "");
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ telephone));
			startActivity(intent);
		}
			break;
		case R.id.merchant_btn_mailinfo:{
			Intent intent = new Intent(this,MerchantAlterInfoActivity.class); 
			//MerchantInfo传到 修改信息页面
			intent.putExtra("data", merchantInfo);
			intent.putExtra("userInfoId", userInfoId);
			startActivity(intent);
			// Finishing here means pressing back on the edit screen does not return to this
			// failure page.
			finish();
		}
			break;
		}
		
	}

	

}
