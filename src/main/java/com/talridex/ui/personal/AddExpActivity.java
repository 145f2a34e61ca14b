/*
 * Publishes a new experience post or edits an existing one. publish() checks the form, shows a
 * progress dialog and starts one of three runnables on a new thread. The upload methods turn local
 * image and video paths into server file names through WkApi. submitExperience() then posts a
 * Gson-built JSON body to the save endpoint or the update endpoint, according to pageType. Results
 * reach the handler only as messages: what 25 carries a URL on success, and 28 carries error text.
 * Fields inherited from SaveBasicActivity, such as imageFiles, pendingTagNames, videoPath,
 * draftText and submitting, carry the state between these steps.
 */
package com.talridex.ui.personal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyLocation;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WKSubmitAddExperienceInfo;
import com.talridex.entity.WkReturnExperienceDetailUrlData;
import com.talridex.entity.WkReturnProductTypeTagData.TypeTag;
import com.talridex.entity.WkSubmitUpdateExperienceInfo;
import com.talridex.util.DateUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建经历页
 * 
 */
public class AddExpActivity extends SaveBasicActivity {

	/**
	 * Receives the result messages sent by the methods below: what 25 with a URL, or what 28 with
	 * error text.
	 */
	private Handler handler = new AddExpHandler(this);
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * publish() picks one task: uploadPicsTask for a local video, uploadImagesTask for images with
	 * no local video, and saveTask when there is neither.
	 */
	Runnable uploadPicsTask = new ExpVideoUploadTask(this);
	Runnable uploadImagesTask = new ExpSubmitTask(this);
	/**
	 * Set from the server reply after a successful save, or from the edited experience after a
	 * successful update.
	 */
	int experienceId;
	Runnable saveTask = new AddExpRefreshTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置发布按钮监听
		titleBar.setTopRightTextOnclickListener(new AddExpPublishClickListener(this));
		prefs = PreferenceUtil.getPreferences(this);
		prefsEditor = PreferenceUtil.getEditor(this);
		setIsCloseView(false);
	}

	/**
	 * Converts each local path in imageFiles to a server file name and collects the names in
	 * pendingTagNames, which is cleared first so a retry starts empty. Paths that are already URLs
	 * are skipped. The first empty result, or the first result containing ERRORCODE, sends message
	 * 28 and stops the method.
	 */
	final void uploadImages() {
		pendingTagNames.clear();
		for (int i = 0, l = this.imageFiles.size(); i < l; i++) {
			if (!StringUtil.isUrl(this.imageFiles.get(i))) {
				String str = WkApi.getImageFileName(this, 1, LoginSuccessInfo.getInstance(this).getUserInfoId(),
						this.imageFiles.get(i));
				if (StringUtil.isEmpty(str)) {
					Message msg = new Message();
					StatusInfo statusInfo = new StatusInfo();
					statusInfo.setDescribe("ERRORCODE");
					msg.obj = WkApi.getErrorMessage(activityContext, statusInfo);
					msg.what = 28;
					handler.sendMessage(msg);
					return;
				} else if (str.contains("ERRORCODE")) {
					Message msg = new Message();
					StatusInfo statusInfo = new StatusInfo();
					statusInfo.setDescribe("ERRORCODE");
					msg.obj = WkApi.getErrorMessage(activityContext, statusInfo);
					msg.what = 28;
					handler.sendMessage(msg);
					return;
				} else {
					this.pendingTagNames.add(str);
				}
			}
		}

		// A new post needs every image to have been local. With 3 images, 1 of them already a URL,
		// pendingTagNames holds 2, the sizes differ and an error is sent. Edits (pageType 2)
		// submit either way, and any other pageType gets the error.
		if (pageType == 1 && this.pendingTagNames.size() == this.imageFiles.size()) {
			submitExperience();
		} else if (pageType == 2) {// 编辑并发布
			submitExperience();
		} else {
			Message msg = new Message();
			StatusInfo statusInfo = new StatusInfo();
			statusInfo.setDescribe("ERRORCODE");
			msg.obj = WkApi.getErrorMessage(activityContext, statusInfo);
			msg.what = 28;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Guards against double submission. While submitting is set, a new call only shows the submit
	 * dialog, unless the network time has passed lastTime plus timeoutMillis.
	 */
	final void publish() {
		if (this.checkPublishable()) {
			progressDialog = DialogUtil.showSubmitDialog(this, progressDialog);
			if (!super.submitting) {
				super.submitting = true;
				super.lastTime = DateUtils.getNetTime(this).getTime();
				// A video path that is empty or already a URL needs no video upload.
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
				// After the timeout the flag is cleared and publish() calls itself again, which
				// now takes the first branch.
				if (DateUtils.getNetTime(this).getTime() > super.lastTime + super.timeoutMillis) {
					super.submitting = false;
					this.publish();
				}
			}
		}
	}

	/**
	 * Converts the local video and its cover image (videoImagePath) into server file names before
	 * submitting. An empty name for either one sends error 28.
	 */
	final void uploadVideo() {
		String finalVideoPath = WkApi.getFileName(this, 4, LoginSuccessInfo.getInstance(this).getUserInfoId(),
				this.videoPath);
		String finalDraftImagePath = WkApi.getImageFileName(this, 4, LoginSuccessInfo.getInstance(this).getUserInfoId(),
				videoImagePath);
		if (StringUtil.isEmpty(finalVideoPath) || StringUtil.isEmpty(finalDraftImagePath)) {
			Message msg = new Message();
			StatusInfo statusInfo = new StatusInfo();
			statusInfo.setDescribe("ERRORCODE");
			msg.obj = WkApi.getErrorMessage(activityContext, statusInfo);
			msg.what = 28;
			handler.sendMessage(msg);
		} else {
			// Both fields are overwritten before the ERRORCODE check, so on that error videoPath
			// already holds the returned string.
			this.videoPath = finalVideoPath;
			this.draftText = finalDraftImagePath;
			if (this.videoPath.contains("ERRORCODE") || this.draftText.contains("ERRORCODE")) {
				Message msg = new Message();
				StatusInfo statusInfo = new StatusInfo();
				statusInfo.setDescribe("ERRORCODE");
				msg.obj = WkApi.getErrorMessage(activityContext, statusInfo);
				msg.what = 28;
				handler.sendMessage(msg);
			} else {
				submitExperience();
			}
		}
	}

	/**
	 * pageType 1 posts a new experience, and every other value goes to the update endpoint.
	 */
	final void submitExperience() {
		if (pageType == 1) { // 发布
			WkReturnExperienceDetailUrlData returnInfo = WkApi.postAndParse(this, "experience/experience_save.do",
					buildSaveJson(), WkReturnExperienceDetailUrlData.class);
			this.handleSaveResponse(returnInfo);

		} else {// 编辑并发布
			StatusInfo returnInfo = WkApi.postAndParse(this, "experience/experience_updateExperience.do",
					buildUpdateJson(), StatusInfo.class);
			this.handleUpdateResponse(returnInfo);

		}
	}

	/**
	 * A null reply becomes an error message with an empty code. Status 1 sends the detail URL and
	 * records the new experience id; any other status sends its error code.
	 */
	private void handleSaveResponse(WkReturnExperienceDetailUrlData returnInfo) {
		if (returnInfo != null) {
			if (returnInfo.getStatusInfo().getStatus() == 1) {
				this.sendUrlMessage(returnInfo.getDetailData().getUrl());
				experienceId = returnInfo.getDetailData().getExperienceId();
			} else {
				this.sendErrorMessage(returnInfo.getStatusInfo().getErrorCode() + "");
			}
		} else {
			this.sendErrorMessage("");
		}
	}

	/**
	 * Puts the code string into a StatusInfo's describe field, lets WkApi turn it into display
	 * text, and sends it as what 28.
	 */
	private void sendErrorMessage(String string) {
		Message msg = new Message();
		StatusInfo statusInfo = new StatusInfo();
		statusInfo.setDescribe(string + "");
		msg.obj = WkApi.getErrorMessage(activityContext, statusInfo);
		msg.what = 28;
		handler.sendMessage(msg);
	}

	private void sendUrlMessage(String url) {
		Message msg = new Message();
		msg.obj = url;
		msg.what = 25;
		handler.sendMessage(msg);
	}

	/**
	 * An update reply carries only a status, so the id and URL come from the experience being
	 * edited.
	 */
	private void handleUpdateResponse(StatusInfo returnInfo) {
		if (returnInfo != null) {
			if (returnInfo.getStatus() == 1) {
				experienceId = experience.getExperienceId();
				this.sendUrlMessage(experience.getUrl());
			} else {
				this.sendErrorMessage(returnInfo.getErrorCode() + "");
			}
		} else {
			this.sendErrorMessage("");
		}
	}

	/**
	 * Tags with a positive tagId add parallel entries to productTypeIds and productIds, and the
	 * other tags add their name to labels. For example, tags (id 5, type 2) and (id 0, name "x")
	 * give [2], [5] and ["x"]. Spaces are stripped from title and content, and the address is the
	 * city name only while the location switch is on.
	 */
	private String buildSaveJson() {
		List<Integer> productTypeIds = new ArrayList<Integer>();
		List<Integer> productIds = new ArrayList<Integer>();
		List<String> labels = new ArrayList<String>();
		if (productTypeTags != null && productTypeTags.size() > 0) {
			for (TypeTag tag : productTypeTags) {
				if (tag.getTagId() > 0) {
					productTypeIds.add(tag.getProductTypeId());
					productIds.add(tag.getTagId());
				} else {
					labels.add(tag.getTagName());
				}
			}
		}
		String address = null;
		if (locationSwitch.isChecked()) {
			address = MyLocation.getInstance().getCityName();
		}
		WKSubmitAddExperienceInfo addExperienceInfo = new WKSubmitAddExperienceInfo(
				LoginSuccessInfo.getInstance(this).getUserInfoId(), typeId, MyLocation.getInstance().getAreaId(),
				contentKind, titleEdit.getText().toString().replace(" ", ""), contentEdit.getText().toString()
						.replace(" ", ""), address, pageNumber, this.videoPath, pendingTagNames, draftText,
				productTypeIds, productIds, MyLocation.getInstance().getLongitude(), MyLocation.getInstance()
						.getLatitude(), labels);
		return new Gson().toJson(addExperienceInfo);
	}

	/**
	 * Uses the same tag split as buildSaveJson, but title and content keep their spaces. It also
	 * passes a constant 1, pendingTags and videoChanged.
	 */
	private String buildUpdateJson() {
		List<Integer> productTypeIds = new ArrayList<Integer>();
		List<Integer> productIds = new ArrayList<Integer>();
		List<String> labels = new ArrayList<String>();
		if (productTypeTags != null && productTypeTags.size() > 0) {
			for (TypeTag tag : productTypeTags) {
				if (tag.getTagId() > 0) {
					productTypeIds.add(tag.getProductTypeId());
					productIds.add(tag.getTagId());
				} else {
					labels.add(tag.getTagName());
				}
			}
		}
		String address = null;
		if (locationSwitch.isChecked()) {
			address = MyLocation.getInstance().getCityName();
		}
		WkSubmitUpdateExperienceInfo experienceInfo = new WkSubmitUpdateExperienceInfo(experience.getExperienceId(),
				experience.getUserInfoId(), typeId, MyLocation.getInstance().getAreaId(), contentKind, titleEdit
						.getText().toString(), contentEdit.getText().toString(), address, 1, pendingTags,
				pendingTagNames, videoPath, draftText, videoChanged, productTypeIds, productIds, labels);
		return new Gson().toJson(experienceInfo);
	}

	/**
	 * Reports page end and pause to Umeng analytics under the class's simple name, pairing with
	 * the start calls in onResume.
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
