/*
 * Routes link clicks inside the topic detail WebView: URLs that match known patterns open native
 * screens, and others are loaded in the view. The intent's "type" extra (default 6) picks the rule
 * set. Type 3 recognizes only profile, big picture and video links, while every other type also
 * handles collect, login, praise list, comment picture and external-browser links.
 * shouldOverrideUrlLoading returns true for handled links and false only where it has loaded the
 * URL itself. shouldInterceptRequest blanks resources outside a fixed host literal, and
 * onPageFinished closes the activity's progress dialog.
 */
package com.talridex.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talridex.activity.ImageViewPageActivity;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.WebViewVideoActivity;
import com.talridex.activity.WkApplication;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TopicDetailsWebViewClient extends WebViewClient
{
	final TopicDetailsActivity activity;
	
	TopicDetailsWebViewClient(TopicDetailsActivity topicDetailsActivity)
	{
		activity = topicDetailsActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Starts as handled; only the branches that call view.loadUrl themselves set it to false.
		boolean stop = true;
		
		// Under type 3, a URL that matches none of the three patterns below returns true and is
		// never loaded.
		if (activity.getIntent().getIntExtra("type", 6) == 3)
		{
			if (url.contains("userInfoDetail.do") && url.contains("=")) // 跳转到用户详情页面
			{
				// split takes a regular expression, so the '?' makes the final 'o' optional
				// instead of matching literally. For "...userInfoDetail.do?userInfoId=42&type=0",
				// the remainder is "?userInfoId=42&type=0", and substring(1) drops its first
				// character, leaving "userInfoId=42&type=0" for splitToMap.
				String pramUrl = url.split("userInfoDetail.do?")[1];
				pramUrl = !StringUtil.isEmpty(pramUrl) ? pramUrl.substring(1) : pramUrl;
				Map<String, String> paramsMap = StringUtil.splitToMap(pramUrl, "&");
				int type = 0;
				int userInfoId = 0;
				// A missing or non-numeric value leaves userInfoId at 0, which the checks below
				// treat as having no target.
				try
				{
					if (!StringUtil.isEmpty(paramsMap.get("userInfoId")))
					{
						userInfoId = Integer.valueOf(paramsMap.get("userInfoId"));
					}
				}
				catch (Exception e)
				{
					
				}
				try
				{
					if (!StringUtil.isEmpty(paramsMap.get("type")))
					{
						type = Integer.valueOf(paramsMap.get("type"));
					}
				}
				catch (Exception e)
				{
					
				}
				
				// When the id is the logged-in user's own, type 1 opens the merchant page, type 0
				// opens the user page, and any other type does nothing.
				if (userInfoId > 0 && userInfoId == LoginSuccessInfo.getInstance(activity.context).getUserInfoId())
				{
					// 跳转到自己的个人主页
					if (type == 1)
					{
						Intent intent = new Intent(activity, MerchantInfoActivity.class);
						activity.startActivity(intent);
					}
					else if (type == 0)
					{
						Intent intent = new Intent(activity, UserInfoActivity.class);
						activity.startActivity(intent);
					}
					
				}
				else if (userInfoId > 0 && activity.isAdmin == 0)
				{
					// 退出
					WkApplication.getInstance().exit();
					// This is reached only for another user's id while isAdmin is 0: the
					// application's exit routine runs first, then that user's merchant page (type
					// 1) or friend info (type 0) opens. With isAdmin set, the click does nothing
					// but still counts as handled.
					if (type == 1)
					{
						ScreenManager.getInstance().startMerchantActivity(activity.context, 0,
									userInfoId,
									0);
					}
					else if (type == 0)
					{
						ScreenManager.getInstance().startNewFriendInfoActivity(activity.context,
									userInfoId, 0, "", 0);
					}
				}
				
			}
			else if (url.contains("bigPic-shown.jsp")) // 跳转到图片显示
			{
				// The position is the text between the first and second '='. For example,
				// "...bigPic-shown.jsp?index=2" gives "2", and a failed parse leaves 0.
				String[] array = url.split("=");
				String position = array[1];
				int postion = 0;
				try
				{
					if (!StringUtil.isEmpty(position))
					{
						postion = Integer.valueOf(position);
					}
				}
				catch (Exception e)
				{
					
				}
				
				// Before the detail has loaded there is no image list to pass, so the URL is
				// loaded in the view instead and false is returned.
				if (activity.discussDetail == null)
				{
					view.loadUrl(url);
					stop = false;
				}
				else
				{
					Intent intent = new Intent(activity, ImageViewPageActivity.class);
					// putStringArrayListExtra needs an ArrayList, so the list returned by
					// getImageUrl must really be one, or the cast throws.
					intent.putStringArrayListExtra("list", (ArrayList<String>) activity.discussDetail.getImageUrl());
					intent.putExtra("type", 1);
					intent.putExtra("postion", postion);
					activity.startActivity(intent);
				}
			}
			else if (url.contains("video.jsp")) // 显示视频
			{
				if (activity.discussDetail != null)
				{
					Intent intent = null;
					// Devices below Android 4.0 get VideoBelowICSActivity and newer ones get
					// WebViewVideoActivity; both receive the video URL as "path".
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					{
						intent = new Intent(activity.context, VideoBelowICSActivity.class);
					}
					else
					{
						intent = new Intent(activity.context, WebViewVideoActivity.class);
					}
					intent.putExtra("path", activity.discussDetail.getVideoUrl());
					activity.context.startActivity(intent);
				}
			}
		}
		else
		{
			// The patterns are checked in this order, so a URL that contains several of them takes
			// the first matching branch. Profile and big-picture handling matches the type 3
			// rules.
			if (url.contains("userInfoDetail.do") && url.contains("=")) // 跳转到用户详情页面
			{
				String pramUrl = url.split("userInfoDetail.do?")[1];
				pramUrl = !StringUtil.isEmpty(pramUrl) ? pramUrl.substring(1) : pramUrl;
				Map<String, String> paramsMap = StringUtil.splitToMap(pramUrl, "&");
				int type = 0;
				int userInfoId = 0;
				try
				{
					if (!StringUtil.isEmpty(paramsMap.get("userInfoId")))
					{
						userInfoId = Integer.valueOf(paramsMap.get("userInfoId"));
					}
				}
				catch (Exception e)
				{
					
				}
				try
				{
					if (!StringUtil.isEmpty(paramsMap.get("type")))
					{
						type = Integer.valueOf(paramsMap.get("type"));
					}
				}
				catch (Exception e)
				{
					
				}
				
				if (userInfoId > 0 && userInfoId == LoginSuccessInfo.getInstance(activity.context).getUserInfoId())
				{
					// 跳转到自己的个人主页
					if (type == 1)
					{
						Intent intent = new Intent(activity, MerchantInfoActivity.class);
						activity.startActivity(intent);
					}
					else if (type == 0)
					{
						Intent intent = new Intent(activity, UserInfoActivity.class);
						activity.startActivity(intent);
					}
					
				}
				else if (userInfoId > 0 && activity.isAdmin == 0)
				{
					// 退出
					WkApplication.getInstance().exit();
					if (type == 1)
					{
						ScreenManager.getInstance().startMerchantActivity(activity.context, 0,
									userInfoId,
									0);
					}
					else if (type == 0)
					{
						ScreenManager.getInstance().startNewFriendInfoActivity(activity.context,
									userInfoId, 0, "", 0);
					}
				}
				
			}
			else if (url.contains("collectedParam"))
			{
				// A collectedParam link only rebuilds the title bar, and the URL itself is not
				// loaded.
				activity.initTitleBar();
			}
			else if (url.contains("bigPic-shown.jsp")) // 跳转到图片显示
			{
				String[] array = url.split("=");
				String position = array[1];
				int postion = 0;
				try
				{
					if (!StringUtil.isEmpty(position))
					{
						postion = Integer.valueOf(position);
					}
				}
				catch (Exception e)
				{
					
				}
				
				if (activity.discussDetail == null)
				{
					view.loadUrl(url);
					stop = false;
				}
				else
				{
					Intent intent = new Intent(activity, ImageViewPageActivity.class);
					intent.putStringArrayListExtra("list", (ArrayList<String>) activity.discussDetail.getImageUrl());
					intent.putExtra("type", 1);
					intent.putExtra("postion", postion);
					activity.startActivity(intent);
				}
			}
			else if (url.contains("dialogBox.do") && LoginSuccessInfo.getInstance(activity.context).getUserInfoId() == 0) // 未登录时跳转到登录页
			{
				// This applies only when no user is logged in (id 0). When a user is logged in, a
				// dialogBox.do URL falls through to the later checks and, if none of them match,
				// is loaded by the final else.
				Intent intent = new Intent(activity, LoginUserActivity.class);
				activity.startActivity(intent);
			}
			else if (url.contains("video.jsp")) // 显示视频
			{
				if (activity.discussDetail == null)
				{
					// Returns true without opening anything until the detail is loaded.
					return stop;
				}
				Intent intent = null;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				{
					intent = new Intent(activity.context, VideoBelowICSActivity.class);
				}
				else
				{
					intent = new Intent(activity.context, WebViewVideoActivity.class);
				}
				// Like the type 3 branch, nothing opens until discussDetail is loaded.
				intent.putExtra("path", activity.discussDetail.getVideoUrl());
				activity.context.startActivity(intent);
			}
			else if (url.contains("praiseDetail.do")) // 显示点赞列表
			{
				if (activity.discussDetail == null)
				{
					// Without the loaded detail there is no discussion id for the praise list, so
					// the click is swallowed.
					return stop;
				}
				Intent intent = new Intent(activity.context, PraiseActivity.class);
				intent.putExtra("flag", 2);
				intent.putExtra("topicId", activity.discussDetail.getDiscussId());
				activity.context.startActivity(intent);
			}
			else if (url.contains("commentPicList.do"))
			{
				// Example: "...commentPicList.do?imgs=a.jpg,b.jpg" yields the list a.jpg, b.jpg,
				// shown from position 0. Only the text after the last '=' is used, so the image
				// paths themselves cannot contain '='.
				int start = url.lastIndexOf("=");
				if (start > -1)
				{
					String imgs = url.substring(start + 1);
					String[] imgsPath = imgs.split(",");
					if (imgsPath.length > 0)
					{
						List<String> list = new ArrayList<String>();
						for (int j = 0; j < imgsPath.length; j++)
						{
							list.add(imgsPath[j]);
						}
						// 跳转图片框
						Intent intentImageView = new Intent(activity, ImageViewPageActivity.class);
						intentImageView.putStringArrayListExtra("list", (ArrayList<String>) list);
						intentImageView.putExtra("type", 1);
						intentImageView.putExtra("postion", 0);
						activity.startActivity(intentImageView);
					}
				}
			}
			else if (url.contains("httpResponse.do") && url.contains("="))// 用浏览器打开链接
			{
				// Everything after the first '=' is the target, so a target with its own query
				// survives intact: "...httpResponse.do?u=page?a=1" opens "page?a=1" through
				// ACTION_VIEW.
				String urlAddr = url.substring(url.indexOf("=") + 1);
				if (!StringUtil.isEmpty(urlAddr))
				{
					Uri uri = Uri.parse(urlAddr);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					activity.context.startActivity(intent);
				}
			}
			else
			{
				// 不拦截url
				view.loadUrl(url);
				// Returning false tells the WebView that the link was not consumed here.
				stop = false;
			}
		}
		return stop;
	}
	
	@Override
	@SuppressLint("NewApi")
	public WebResourceResponse shouldInterceptRequest(WebView view, String url)
	{
		// A request whose URL lacks this literal gets a response with null MIME type, encoding and
		// data, so that resource arrives empty; matching URLs go through the default handling.
		return url.contains("talridex") ? super.shouldInterceptRequest(view, url) : new WebResourceResponse(null, null, null);
	}
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		// Runs after every finished page, including the reloads triggered by TopicDetailsHandler.
		activity.progressDialog.dismiss();
	}
}
