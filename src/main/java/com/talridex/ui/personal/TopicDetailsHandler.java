/*
 * Turns result codes from the topic detail workers into UI updates on TopicDetailsActivity. Each
 * message first dismisses the activity's progress dialog, and then message.what picks the action:
 * reloading or going back in the WebView, applying praise, collect, uncollect, comment and delete
 * results to the cached discussDetail, showing a server error, or opening the report screen. Codes
 * 22, 23 and 38 expect an Integer status in obj, where 1 means success; code 24 expects a String.
 * Unknown codes only dismiss the dialog.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.activity.ReportActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.util.ActionLogger;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class TopicDetailsHandler extends Handler
{
	final TopicDetailsActivity activity;
	
	TopicDetailsHandler(TopicDetailsActivity topicDetailsActivity)
	{
		activity = topicDetailsActivity;
	}

	@Override
	public void handleMessage(Message message)
	{
		// Done for every code, so a worker only has to post any message to end the spinner.
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
		switch (message.what)
		{
		
		case 0:
			activity.initView(); // 初始化视图
			break;
		case 5:// 刷新界面
			activity.webView.clearHistory();
			// Example: a detailsUrl ending in "id=7&download=1", with user id 42 and isAdmin 0,
			// loads "id=7&download=0&userInfoId=42&type=0". Because the parameters are appended
			// with '&', detailsUrl must already carry a query string.
			activity.webView.loadUrl(activity.detailsUrl.replaceAll("download=1", "download=0") + "&userInfoId=" + LoginSuccessInfo.getInstance(activity.context).getUserInfoId() + "&type=" + activity.isAdmin);
			break;
		case 6:// 返回上一页
			if (activity.webView.canGoBack())
			{
				activity.webView.goBack();
			}
			break;
		
		case 22:// 点赞结果
			// The cast works because the posting side assigns an int to obj, which boxes to
			// Integer; any other type here would throw ClassCastException.
			if (((Integer) message.obj) == 1)
			{
				activity.webView.reload();
				// The local flag and count are flipped to match the server: praised 1 with count 5
				// becomes 0 with count 4, and the reverse. updatePraiseState then redraws from
				// these values.
				if (activity.discussDetail.getIsPraise() == 1)
				{
					activity.discussDetail.setIsPraise(0);
					activity.discussDetail.setPraiseCount(activity.discussDetail.getPraiseCount() - 1);// 取消点赞，点赞数减一
					DialogUtil.showToast(activity, "取消成功");
					ActionLogger.record(activity.context, TopicDetailsActivity.class.getSimpleName(), 6, activity.discussDetail.getDiscussId(), 22, 0);
				}
				else
				{
					activity.discussDetail.setIsPraise(1);
					activity.discussDetail.setPraiseCount(activity.discussDetail.getPraiseCount() + 1);// 点赞后点赞数加一
					DialogUtil.showToast(activity, "提交成功");
					ActionLogger.record(activity.context, TopicDetailsActivity.class.getSimpleName(), 6, activity.discussDetail.getDiscussId(), 22, 1);
				}
				activity.updatePraiseState();
			}
			else
			{
				DialogUtil.showToast(activity, "提交失败");
			}
			break;
		
		case 23: // 收藏结果
			if (((Integer) message.obj) == 1)
			{
				activity.discussDetail.setIsCollect(1);
				DialogUtil.showToast(activity, "收藏成功");
				((TextView) activity.popupView.findViewById(R.id.tvDsviItemTwo)).setText("取消收藏");
				ActionLogger.record(activity.context, TopicDetailsActivity.class.getSimpleName(), 6, activity.discussDetail.getDiscussId(), 23, 1);
			}
			else
			{
				DialogUtil.showToast(activity, "提交失败");
			}
			break;
		
		case 24:// 服务器请求失败提示
			// A null or empty error text shows nothing.
			if (StringUtil.isNotEmpty(message.obj))
			{
				String error = (String) message.obj;
				DialogUtil.showToast(activity.context, error);
			}
			break;
		case 32:// 评论成功
			int count = activity.discussDetail.getCommentCount();
			activity.discussDetail.setCommentCount(count + 1); // 回复成功，评论+1；
			// The label is rebuilt from the updated field, so it always shows the incremented
			// value.
			activity.labelTwo.setText(new StringBuilder().append(activity.discussDetail.getCommentCount()).toString());
			activity.webView.reload();
			break;
		
		case 35:// 删除帖子成功
			// The stored counter is written back minus one, so if the key was absent it becomes
			// -1. commit writes synchronously before the screen closes.
			activity.preferencesEditor.putInt("user_topicCount", activity.preferences.getInt("user_topicCount", 0) - 1);// 删除成功，话题减一
			activity.preferencesEditor.commit();
			DialogUtil.showToast(activity, "删除成功");
			ActionLogger.record(activity.context, TopicDetailsActivity.class.getSimpleName(), 6, activity.discussDetail.getDiscussId(), 35, 0);
			activity.onBackPressed();
			break;
		
		case 38:// 取消收藏结果
			if (((Integer) message.obj) == 1)
			{
				activity.discussDetail.setIsCollect(0);
				DialogUtil.showToast(activity, "取消成功");
				((TextView) activity.popupView.findViewById(R.id.tvDsviItemTwo)).setText("收藏");
				// Uncollect is recorded under the same action code 23 as collect, with 0 marking
				// removal.
				ActionLogger.record(activity.context, TopicDetailsActivity.class.getSimpleName(), 6, activity.discussDetail.getDiscussId(), 23, 0);
			}
			else
			{
				DialogUtil.showToast(activity, "提交失败");
			}
			break;
		
		case 39:
			// Ignored until the detail is loaded. The report carries type 6 and the discussion id,
			// and only the first image is sent, when there is one.
			if (activity.discussDetail != null)
			{
				// 举报
				WkSubmitComplaintInfo wkSubmitComplaintInfo = new WkSubmitComplaintInfo();
				wkSubmitComplaintInfo.setBeInformerUserInfoId(activity.discussDetail.getUserInfoId());
				wkSubmitComplaintInfo.setType(6);
				wkSubmitComplaintInfo.setTypeId(activity.discussDetail.getDiscussId());
				Intent intent = new Intent(activity.context, ReportActivity.class);
				intent.putExtra("info",wkSubmitComplaintInfo);
				intent.putExtra("name", activity.discussDetail.getName());
				if (activity.discussDetail.getImageUrl() != null && activity.discussDetail.getImageUrl().size() > 0)
				{
					intent.putExtra("image", activity.discussDetail.getImageUrl().get(0));   
				}
				intent.putExtra("content", activity.discussDetail.getContent());
				activity.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
