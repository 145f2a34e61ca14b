/*
 * Form for publishing a merchant activity: title, time range, address, content and an optional
 * poster. The poster is picked in LocalAvatarActivity and comes back through the static imagePath,
 * which onResume shows; the time pickers report through DatePickCallback, with pickTarget choosing
 * which end. submit checks the fields on the UI thread and starts submitRunnable on a new thread.
 * uploadImage is the background step, reporting to MerchantCreateHandler as 25 on success or 28
 * with an error text.
 */
package com.talridex.merchant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.LocalAvatarActivity;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.util.DateTimePickerDialog;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布商家活动（权限 1302）：标题、时间、地点、内容和一张海报，海报经 LocalAvatarActivity/裁剪
 * 界面（type=activity_post）写入 imagePath，上传后调用 merchant_saveParty.do
 */
public class MerchantCreateActivity extends ActivityBackupSupport implements View.OnClickListener {
	/** 活动海报的上传类型 */
	private static final int UPLOAD_TYPE_PARTY = 14;
	/** 裁剪界面写入的本地海报路径 */
	public static String imagePath;
	Context activityContext;
	ProgressDialog progressDialog;
	SharedPreferences.Editor preferencesEditor;
	TitleBarView titleBar;
	EditText titleEdit, addressEdit, contentEdit;
	TextView startTimeView, endTimeView;
	ImageView posterView;
	/** 0 = 选择开始时间，1 = 选择结束时间 */
	int pickTarget;
	/** yyyy-MM-dd HH:mm:ss */
	String startTime, endTime;
	/**
	 * Bound to the main thread at construction; uploadImage posts here from the worker.
	 */
	Handler handler = new MerchantCreateHandler(this);
	Runnable submitRunnable = new MerchantCreateRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		// The static path outlives the activity, so it is cleared to drop a poster left by an
		// earlier visit.
		imagePath = null;
		preferencesEditor = preferences.edit();
		setContentView(R.layout.merchant_create_activity);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText("发布活动");
		titleBar.setBtnLeft(R.drawable.title_bar_back_selector);
		titleBar.setBtnLeftOnclickListener(new MerchantCreateBackListener(this));
		// The top right text is the submit control; onClick treats any view not matched below as
		// submit.
		titleBar.setTopRightText("发布");
		titleBar.setTopRightTextOnclickListener(this);
		titleEdit = (EditText) findViewById(R.id.create_activity_title);
		addressEdit = (EditText) findViewById(R.id.create_activity_address);
		contentEdit = (EditText) findViewById(R.id.create_activity_content);
		startTimeView = (TextView) findViewById(R.id.create_activity_start_time);
		endTimeView = (TextView) findViewById(R.id.create_activity_end_time);
		posterView = (ImageView) findViewById(R.id.create_activity_poster);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		posterView.setOnClickListener(this);
		setIsCloseView(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		// onResume runs again after the picking screens return, so a newly written path is shown
		// then; decodeFile loads the image at full size.
		if (StringUtil.isNotEmpty(imagePath)) {
			posterView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (v == startTimeView) {
			// Tells the shared callback which field the chosen time fills.
			pickTarget = 0;
			new DateTimePickerDialog(this, new DatePickCallback(this)).show();
		} else if (v == endTimeView) {
			pickTarget = 1;
			new DateTimePickerDialog(this, new DatePickCallback(this)).show();
		} else if (v == posterView) {
			Intent intent = new Intent(activityContext, LocalAvatarActivity.class);
			intent.putExtra("type", "activity_post");
			startActivity(intent);
		} else {
			// Any other clicked view, here the 发布 text, submits.
			submit();
		}
	}

	private void submit() {
		// Checks run in order and only the first problem is reported; address and poster are
		// optional.
		if (StringUtil.isEmpty(titleEdit.getText().toString().trim())) {
			DialogUtil.showToast(activityContext, "活动标题不能为空");
		} else if (StringUtil.isEmpty(startTimeView.getText().toString())
				|| StringUtil.isEmpty(endTimeView.getText().toString())) {
			DialogUtil.showToast(activityContext, "请选择活动时间");
		} else if (StringUtil.isEmpty(contentEdit.getText().toString().trim())) {
			DialogUtil.showToast(activityContext, "活动内容不能为空");
		} else {
			// The dialog is kept so the handler can close it; the same submitRunnable is reused
			// for each tap.
			progressDialog = DialogUtil.showProgressDialog(activityContext, progressDialog, "正在发布");
			new Thread(submitRunnable).start();
		}
	}

	/**
	 * 后台线程：上传海报（如有）后保存活动，成功 25，失败 28
	 */
	void uploadImage() {
		LoginSuccessInfo info = LoginSuccessInfo.getInstance(activityContext);
		List<String> imgList = new ArrayList<String>();
		if (StringUtil.isNotEmpty(imagePath)) {
			// The poster is uploaded first; an empty name or one containing ERRORCODE counts as
			// failure and stops before the save.
			String fileName = WkApi.getImageFileName(activityContext, UPLOAD_TYPE_PARTY, info.getUserInfoId(), imagePath);
			if (StringUtil.isEmpty(fileName) || fileName.contains("ERRORCODE")) {
				StatusInfo statusInfo = new StatusInfo();
				// A StatusInfo carrying ERRORCODE is sent down the same error path as a failed
				// save.
				statusInfo.setDescribe("ERRORCODE");
				sendError(statusInfo);
				return;
			}
			imgList.add(fileName);
		}
		// 活动时间随 remark 提交（开始~结束），地点随 areaCode
		StatusInfo status = RequestApi.saveParty(activityContext, info.getUserId(), info.getMerchantId(),
				titleEdit.getText().toString().trim(), contentEdit.getText().toString(),
				startTime + "~" + endTime, preferences.getString("merchant_name", ""),
				addressEdit.getText().toString().trim(), imgList);
		// The remark above joins the two times with ~, giving start~end in the yyyy-MM-dd HH:mm:ss
		// form; only status code 1 counts as success.
		if (status != null && WkApi.getStatusCode(status) == 1) {
			// Clearing the static path keeps a later form from showing this poster.
			imagePath = null;
			handler.sendEmptyMessage(25);
		} else {
			sendError(status);
		}
	}

	/**
	 * Builds message 28 with the text from getErrorMessage; a null status from saveParty is passed
	 * on unchanged.
	 */
	private void sendError(StatusInfo status) {
		Message msg = new Message();
		msg.what = 28;
		msg.obj = WkApi.getErrorMessage(activityContext, status);
		handler.sendMessage(msg);
	}
}
