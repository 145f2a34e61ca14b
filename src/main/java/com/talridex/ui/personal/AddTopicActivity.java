/*
 * Publishes a new discussion topic or edits one, using the same publish-and-upload flow but
 * submitting through RequestApi.saveTopic or updateTopic. onCreate may refuse the page when the
 * user lacks the permission the current pageType requires. Results reach the handler only as
 * messages: 25 for success, and 28 with error text.
 */
package com.talridex.ui.personal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyLocation;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnSaveTopicUrlData;
import com.talridex.util.DateUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * 添加话题页
 * 
 */
public class AddTopicActivity extends SaveBasicActivity implements View.OnClickListener {

	Handler handler = new AddTopicHandler(this);
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Runnable uploadPicsTask = new AddTopicLoadTask(this);
	Runnable uploadImagesTask = new TopicContentLoader(this);
	int discussId;
	String discussUrl;
	Runnable saveTask = new AddTopicRefreshTask(this);
	/**
	 * 0 for an ordinary user. onCreate sets it to 1 when WkApplication.USER_TYPE is 1, and it is
	 * sent with a new topic.
	 */
	int userType = 0;// 普通用户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (WkApplication.USER_TYPE == 1) {
			userType = 1;
		}
		// When the user type is 1 or the edited topic has type 1, pageType 2 needs permission 1404
		// and pageType 1 needs 1402; without it a toast is shown and the activity finishes. For
		// example, editing a type-1 topic passes only with 1404, and other pageTypes need no
		// permission.
		if (userType == 1 || (discussDetail != null && discussDetail.getType() == 1)) {
			if ((pageType != 2 || LoginSuccessInfo.getInstance(this).isHaveAuth(this, 1404))
					&& (pageType != 1 || LoginSuccessInfo.getInstance(this).isHaveAuth(this, 1402))) {
				prefs = PreferenceUtil.getPreferences(this);
				prefsEditor = PreferenceUtil.getEditor(this);
				titleBar.setTopRightTextOnclickListener(new AddTopicClickListener(this));
				setIsCloseView(false);
			} else {
				DialogUtil.showToast(this, getString(R.string.authed_prompt));
				this.finish();
			}
		} else {
			// Ordinary users working on ordinary topics skip the permission check but get the same
			// setup.
			prefs = PreferenceUtil.getPreferences(this);
			prefsEditor = PreferenceUtil.getEditor(this);
			titleBar.setTopRightTextOnclickListener(new AddTopicClickListener(this));
			setIsCloseView(false);
		}
	}

	/**
	 * Spaces are removed from the content, which is sent as the topic name; the address is the
	 * city name only while the location switch is on.
	 */
	final void submitTopic() {
		String sumitName = contentEdit.getText().toString().replace(" ", "");
		String address = null;
		if (locationSwitch.isChecked()) {
			address = MyLocation.getInstance().getCityName();
		}
		if (pageType == 2) {// 编辑并发布
			// For edits, the id and URL are taken from the edited topic before the request is
			// made, whatever its result.
			discussId = discussDetail.getDiscussId();
			discussUrl = discussDetail.getUrl();
			StatusInfo statusInfo = RequestApi.updateTopic(this, LoginSuccessInfo.getInstance(this).getUserId(),
					discussDetail.getDiscussId(), discussDetail.getUserInfoId(), sumitName, address, pendingTags,
					pendingTagNames, videoPath, draftText, videoChanged);
			handleSubmitStatus(statusInfo);
		} else {
			WkReturnSaveTopicUrlData returnInfo = RequestApi.saveTopic(this,
					LoginSuccessInfo.getInstance(this).getUserId(), sumitName, pendingTagNames, address, draftText,
					videoPath, userType);
			handleSaveTopicResponse(returnInfo);
		}
	}

	/**
	 * Status 1 sends an empty message 25; any other status, or a null reply, has WkApi build the
	 * error text for what 28.
	 */
	private void handleSubmitStatus(StatusInfo statusInfo) {
		if (statusInfo != null) {
			if (statusInfo.getStatus() == 1) {
				handler.sendEmptyMessage(25);
			} else {
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(activityContext, statusInfo);
				msg.what = 28;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.obj = WkApi.getErrorMessage(activityContext, (StatusInfo) null);
			msg.what = 28;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Uses the same double-submit guard as the experience page: a repeat call only restarts once
	 * timeoutMillis of network time has passed since lastTime.
	 */
	final void publish() {
		if (this.checkPublishable()) {
			progressDialog = DialogUtil.showSubmitDialog(this, progressDialog);
			if (!super.submitting) {
				super.submitting = true;
				super.lastTime = DateUtils.getNetTime(this).getTime();
				if (StringUtil.isEmpty(videoPath) || StringUtil.isUrl(videoPath)) {
					if (imageFiles.size() != 0) {
						new Thread(uploadImagesTask).start();
					} else {
						new Thread(this.saveTask).start();
					}
				} else {
					new Thread(this.uploadPicsTask).start();
				}
			} else {
				if (DateUtils.getNetTime(this).getTime() > super.lastTime + super.timeoutMillis) {
					super.submitting = false;
					this.publish();
				}
			}
		}
	}

	/**
	 * A reply without status info counts as a failure. On success the new topic's id and URL are
	 * stored before message 25 is sent.
	 */
	private void handleSaveTopicResponse(WkReturnSaveTopicUrlData returnInfo) {
		if (returnInfo != null && returnInfo.getStatusInfo() != null) {
			if (returnInfo.getStatusInfo().getStatus() == 1) {
				discussId = returnInfo.getDiscussUrl().getDiscussId();
				discussUrl = returnInfo.getDiscussUrl().getUrl();
				handler.sendEmptyMessage(25);
			} else {
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(activityContext, returnInfo.getStatusInfo());
				msg.what = 28;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.obj = WkApi.getErrorMessage(activityContext, (StatusInfo) null);
			msg.what = 28;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Reports page end and pause to Umeng analytics, pairing with the start calls in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

}
