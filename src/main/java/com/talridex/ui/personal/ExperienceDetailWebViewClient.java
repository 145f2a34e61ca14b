/*
 * WebViewClient for the experience details page that turns in-page links into native screens.
 * shouldOverrideUrlLoading checks the URL for markers in a fixed order and takes the first match.
 * A matched branch returns true so the WebView does not load the URL, while unmatched URLs, and
 * big-picture links before data is loaded, are loaded with loadUrl and return false. Opening
 * another experience saves the current ids and data as previous values, which the back listener
 * restores. Requests without the project marker string get an empty response, and each finished
 * page closes the progress dialog.
 */
package com.talridex.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talridex.activity.ImageViewPageActivity;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.WebViewVideoActivity;
import com.talridex.activity.WkApplication;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.ui.seach.SeachActivity;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.DialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ExperienceDetailWebViewClient extends WebViewClient {
	
	final ExperienceDetailsActivity activity;
	
	ExperienceDetailWebViewClient(ExperienceDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 拦截URL
		if (url.contains("userInfoDetail.do") && url.contains("=")) {
			// The text after the userInfoDetail.do marker loses its first character and is split
			// on & into a map. For example, ?userInfoId=12&type=1 gives id 12 and type 1; a
			// missing or non-numeric value leaves 0.
			String userID = url.split("userInfoDetail.do?")[1];

			if(!StringUtil.isEmpty(userID)){
				userID=userID.substring(1);
			}
			
			Map<String, String> param = StringUtil.splitParams(userID, "&");
			int id = 0;
			int type=0;
			try {
				if(!StringUtil.isEmpty(param.get("userInfoId"))){
					id=Integer.valueOf(param.get("userInfoId"));
				}
			} catch (Exception e) {
			}
			try {
				if(!StringUtil.isEmpty(param.get("type"))){
					type=Integer.valueOf(param.get("type"));
				}
			} catch (Exception e) {
			}
			// Type 1 opens a merchant screen and type 0 a user screen. When the id is the
			// logged-in user's, these are the user's own screens; otherwise, after the
			// application's exit() call, ScreenManager opens the screens for that other id.
			if (id > 0 && id==LoginSuccessInfo.getInstance(activity.context).getUserInfoId()) {
				if(type==1){
					Intent intent = new Intent(activity, MerchantInfoActivity.class);
					activity.startActivity(intent);
				}else if(type==0){
					Intent intent = new Intent(activity, UserInfoActivity.class);
					activity.startActivity(intent);
				}				
			}else if(id>0){
				WkApplication.getInstance().exit();
				if(type==1){
					// 跳转到聊天窗口
					ScreenManager.getInstance().startMerchantActivity(
							activity.context, 0, id, 0);
				}else if(type==0){
					ScreenManager.getInstance().startNewFriendInfoActivity(
							activity.context, id, 0, "",0);
				}
			}
		} else if (url.contains("collectedParam")) {
			activity.toggleCollect();
		} else if(url.contains("bigPic-shown.jsp")){
			// The picture index is the text after the first =, defaulting to 0 when empty or not a
			// number.
			String []urls=url.split("=");
			String temPos=urls[1];
			
			int sPos=0;
			try {
				if(!StringUtil.isEmpty(temPos)){
					sPos=Integer.valueOf(temPos);
				}
			} catch (Exception e) {
			}
			
			if(activity.experienceData==null){
				view.loadUrl(url);
				return false;
			}
			
			Intent intent=new Intent(activity,ImageViewPageActivity.class);
			// 网络图片
			intent.putStringArrayListExtra("list", (ArrayList<String>)activity.experienceData.getImageUrl());
			intent.putExtra("type", 1);
			intent.putExtra("postion", sPos);
			activity.startActivity(intent);
		}else if(url.contains("moreExperience.do")){
			if((activity.experienceData==null) || activity.experienceData.getExperienceId()==0){
				DialogUtil.showToast(activity, "\u62b1\u6b49\uff0c\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25");
			}else{
				Intent intent = new Intent(activity, RelatedExpActivity.class);
				intent.putExtra("demandId", activity.experienceData.getExperienceId());
				activity.startActivity(intent);
			}
		}else if(url.contains("dialogBox.do") && LoginSuccessInfo.getInstance(activity.context).getUserInfoId()==0){
			Intent intent = new Intent(activity, LoginUserActivity.class);
			activity.startActivity(intent);
		}else if (url.contains("experienceDetails.do")) {
			/*** 去掉url末位字符后拼接 0 和 userInfoId ***/
			String temp=url.subSequence(0, url.length()-1)+"0"+"&userInfoId="+LoginSuccessInfo.getInstance(activity.context).getUserInfoId();
			
			if (temp.contains("experienceId=") && temp.contains("&")) {
				try {
					String temstr=temp.split("experienceId=")[1];
					// The current ids become the previous ids before the new ones are parsed from
					// the text between experienceId= or publisherUserInfoId= and the next &. If
					// parsing fails, both previous ids are reset to 0.
					activity.previousExperienceId=activity.currentExperienceId;
					activity.currentExperienceId=Integer.valueOf(temstr.split("&")[0]);
					temstr=temp.split("publisherUserInfoId=")[1];
					activity.previousPublisherUserInfoId=activity.publisherUserInfoId;
					activity.publisherUserInfoId=Integer.valueOf(temstr.split("&")[0]);
				} catch (Exception e) {
					activity.previousExperienceId=0;
					activity.previousPublisherUserInfoId=0;
				}
			}
			
			activity.loadingView.setVisibility(View.GONE);
			activity.pageFlag=1;
			
			// The shown data moves to previousExperienceData and is cleared, and message 0 redraws
			// before the new page loads. Fresh data is requested only when both parsed ids are
			// non-zero.
			activity.previousExperienceData=activity.experienceData;
			activity.experienceData=null;
			activity.handler.sendEmptyMessage(0);
			
			view.loadUrl(temp);
			
			if(activity.currentExperienceId!=0 && activity.publisherUserInfoId!=0){
				new Thread(activity.loadDetailRunnable).start();
			}
			return true;
		} else if(url.contains("video.jsp")){
			Intent intent;

			// Below API level 14 a separate video activity is used. The video path comes from the
			// loaded data, and nothing starts without it.
			if (Build.VERSION.SDK_INT < 14) {
				intent = new Intent(activity.context,
						VideoBelowICSActivity.class);
			} else {
				intent = new Intent(activity.context,
						WebViewVideoActivity.class);
			}
			if(activity.experienceData!=null){
				intent.putExtra("path", activity.experienceData.getVideoUrl());
				activity.context.startActivity(intent);
			}
		}else if(url.contains("praiseDetail.do")){
			Intent intent=new Intent(activity.context,UsefulActivity.class);
			intent.putExtra("flag", 1);
			if(activity.experienceData!=null){
				intent.putExtra("experienceId", activity.experienceData.getExperienceId());
				activity.context.startActivity(intent);
			}
		}else if(url.contains("commentPicList.do")){
			
			// Image URLs are the comma-separated text after the last =; for example, =a.jpg,b.jpg
			// opens a two-image viewer at position 0.
			int pos=url.lastIndexOf("=");
			
			if(pos>-1){
				String temp=url.substring(pos+1);
				String[] str=temp.split(",");
				if(str.length>0){
					List<String> list=new ArrayList<String>();
					
					for (int i = 0; i < str.length; i++) {
						list.add(str[i]);
					}
					
					Intent intent=new Intent(activity,ImageViewPageActivity.class);
					// 网络图片
					intent.putStringArrayListExtra("list", (ArrayList<String>)list);
					intent.putExtra("type", 1);
					intent.putExtra("postion", 0);
					activity.startActivity(intent);
				}
			}
			
		}else if(url.contains("tabNameDetail.do")){
			String labelName=url.split("tabNameDetail.do?")[1];

			if(!StringUtil.isEmpty(labelName)){
				labelName=labelName.substring(1);
			}
			
			Map<String, String> param = StringUtil.splitParams(labelName, "&");
			String key=null;
			// The tabName value is URL-decoded as UTF-8 and, if not empty, used as both the
			// keyword and the title of the search screen.
			try {
				key=URLDecoder.decode(param.get("tabName"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			if(!StringUtil.isEmpty(key)){
				Intent intent=new Intent(activity.context,SeachActivity.class);
				intent.putExtra("status", 1);
				intent.putExtra("keyword", key);
				intent.putExtra("areaId", 0);
				intent.putExtra("title", key);
				intent.putExtra("typeId", 0);
				activity.startActivity(intent);
			}
		} else if(url.contains("httpResponse.do") && url.contains("=")){
			// The text after the first = is parsed as a URI and handed to an external browser only
			// when its scheme is http or https. Other schemes are dropped without action.
			int index=url.indexOf("=");
			String temp=url.substring(index+1);
			if(!StringUtil.isEmpty(temp)){
				Uri uri=Uri.parse(temp);
				String scheme=uri.getScheme();
				if("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)){
					Intent intent=new Intent(Intent.ACTION_VIEW,uri);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					activity.context.startActivity(intent);
				}
			}
		}else {
			view.loadUrl(url);
			return false;
		}
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// 拦截不包含 talridex 的请求
		if (url.contains("talridex")) {
			return super.shouldInterceptRequest(view, url);
		} else {
			return new WebResourceResponse(null, null, null);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.progressDialog.dismiss();
	}
}
