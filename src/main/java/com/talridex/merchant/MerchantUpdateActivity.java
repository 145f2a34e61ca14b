/*
 * Edits an existing party. onCreate fills the form from the party passed in, and clicks are routed
 * to the two time pickers, the poster crop screen or submit. After validation, submit runs
 * uploadImage on a worker thread, which optionally uploads a new poster, sends the update and
 * reports back through handler: 25 on success, or 28 with an error text. The static imagePath
 * carries the new poster from the crop screen; onResume shows it and a successful save clears it.
 */
package com.talridex.merchant;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.LocalAvatarActivity;
import com.talridex.activity.R;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnPartyListData;
import com.talridex.util.DateTimePickerDialog;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改商家活动: opened with the party in "data" (and "actionType" = "UPDATE_UI" when the caller
 * wants result 1). Same form as MerchantCreateActivity; a new poster (LocalAvatarActivity, crop
 * type update_post → imagePath) replaces the old images. Saves through merchant_updateParty.do.
 */
public class MerchantUpdateActivity extends ActivityBackupSupport implements View.OnClickListener {
	/** 活动海报的上传类型 */
	private static final int UPLOAD_TYPE_PARTY = 14;
	/** 裁剪界面写入的本地海报路径 */
	public static String imagePath;
	/**
	 * Passed back into showProgressDialog on each submit along with the previous dialog.
	 */
	ProgressDialog progressDialog;
	/**
	 * Copied from the "actionType" extra in onCreate.
	 */
	String actionType;
	/** 0 = 选择开始时间，1 = 选择结束时间 */
	int pickerType;
	/** yyyy-MM-dd HH:mm:ss */
	String startTime, endTime;
	TextView startTimeView, endTimeView;
	EditText titleEdit, addressEdit, contentEdit;
	ImageView posterView;
	/**
	 * The party from the intent; its id and old image URLs are reused when saving.
	 */
	WkReturnPartyListData.Party party;
	/**
	 * Receives 25 and 28 from uploadImage on the worker thread.
	 */
	Handler handler = new MerchantUpdateHandler(this);
	/**
	 * One runnable instance is reused for every submit, each time on a new Thread.
	 */
	Runnable submitRunnable = new MerchantUpdateUploadTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared first, so a poster left in the static field by an earlier screen is neither
		// shown nor uploaded with this party.
		imagePath = null;
		setContentView(R.layout.merchant_create_activity);
		party = (WkReturnPartyListData.Party) getIntent().getSerializableExtra("data");
		actionType = getIntent().getStringExtra("actionType");
		// The return stops the rest of onCreate from reading a null party.
		if (party == null) {
			DialogUtil.showToast(this, "活动信息不全");
			finish();
			return;
		}
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText("修改活动");
		titleBar.setBtnLeft(R.drawable.title_bar_back_selector);
		titleBar.setBtnLeftOnclickListener(new MerchantUpdateBackListener(this));
		titleBar.setTopRightText("保存");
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
		fillParty();
		setIsCloseView(true);
	}

	/** Shows the party being edited; times are kept with seconds, shown to the minute. */
	private void fillParty() {
		titleEdit.setText(party.getName());
		addressEdit.setText(party.getAddress());
		contentEdit.setText(party.getDescription());
		startTime = withSeconds(party.getTime());
		endTime = withSeconds(party.getEndTime());
		startTimeView.setText(toMinutes(startTime));
		endTimeView.setText(toMinutes(endTime));
		// Only the first image URL is shown as the poster; a null or empty list leaves the view as
		// the layout set it.
		if (party.getImageUrl() != null && party.getImageUrl().size() > 0) {
			ImageLoader.getInstance().displayImage(party.getImageUrl().get(0), posterView);
		}
	}

	/**
	 * A 16-character value gets ":00" appended to reach 19 characters; empty gives "", and any
	 * other length is returned unchanged.
	 */
	private static String withSeconds(String time) {
		if (StringUtil.isEmpty(time)) {
			return "";
		}
		// "yyyy-MM-dd HH:mm" gets ":00"
		return time.length() == 16 ? time + ":00" : time;
	}

	/**
	 * A 19-character value is cut back to its first 16, dropping the seconds; shorter values,
	 * including "", are returned as they are.
	 */
	private static String toMinutes(String time) {
		return time.length() > 16 ? time.substring(0, 16) : time;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		// A poster chosen on the crop screen shows on return, because that screen writes imagePath
		// rather than returning a result.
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
			// pickerType tells the shared UpdatePartyTimeCallback which of the two times the
			// picked value belongs to.
			pickerType = 0;
			new DateTimePickerDialog(this, new UpdatePartyTimeCallback(this)).show();
		} else if (v == endTimeView) {
			pickerType = 1;
			new DateTimePickerDialog(this, new UpdatePartyTimeCallback(this)).show();
		} else if (v == posterView) {
			Intent intent = new Intent(context, LocalAvatarActivity.class);
			intent.putExtra("type", "update_post");
			startActivity(intent);
		} else {
			// The only other click source registered here is the title bar's save text.
			submit();
		}
	}

	private void submit() {
		// Checks run in order and stop at the first failure. The time check reads the displayed
		// text, so a party without a stored time fails it until a time is picked.
		if (StringUtil.isEmpty(titleEdit.getText().toString().trim())) {
			DialogUtil.showToast(context, "活动标题不能为空");
		} else if (StringUtil.isEmpty(startTimeView.getText().toString())
				|| StringUtil.isEmpty(endTimeView.getText().toString())) {
			DialogUtil.showToast(context, "请选择活动时间");
		} else if (StringUtil.isEmpty(contentEdit.getText().toString().trim())) {
			DialogUtil.showToast(context, "活动内容不能为空");
		} else {
			// The dialog is shown on the main thread before the worker starts.
			progressDialog = DialogUtil.showProgressDialog(context, progressDialog, "正在提交");
			new Thread(submitRunnable).start();
		}
	}

	/**
	 * 后台线程：上传新海报（如有）后修改活动，成功 25，失败 28
	 */
	void uploadImage() {
		LoginSuccessInfo info = LoginSuccessInfo.getInstance(context);
		List<String> imgList = null;
		List<String> delImgList = null;
		// With a new poster, it is uploaded first and the party's old image URLs go out as
		// delImgList. With no new poster, both lists stay null.
		if (StringUtil.isNotEmpty(imagePath)) {
			String fileName = WkApi.getImageFileName(context, UPLOAD_TYPE_PARTY, info.getUserInfoId(), imagePath);
			// An empty name, or one containing "ERRORCODE", counts as a failed upload, and the
			// update request is then not sent.
			if (StringUtil.isEmpty(fileName) || fileName.contains("ERRORCODE")) {
				StatusInfo statusInfo = new StatusInfo();
				statusInfo.setDescribe("ERRORCODE");
				sendError(statusInfo);
				return;
			}
			imgList = new ArrayList<String>();
			imgList.add(fileName);
			delImgList = party.getImageUrl();
		}
		// 活动时间随 remark 提交（开始~结束），地点随 areaCode, as MerchantCreateActivity does
		StatusInfo status = RequestApi.updateParty(context, info.getUserId(), party.getPartyId(),
				titleEdit.getText().toString().trim(), contentEdit.getText().toString(),
				startTime + "~" + endTime, preferences.getString("merchant_name", ""),
				addressEdit.getText().toString().trim(), imgList, delImgList);
		// Only status code 1 counts as success; a null status also goes to sendError.
		if (status != null && WkApi.getStatusCode(status) == 1) {
			// Cleared only on success, so after a failure the chosen poster remains for the next
			// attempt.
			imagePath = null;
			handler.sendEmptyMessage(25);
		} else {
			sendError(status);
		}
	}

	private void sendError(StatusInfo status) {
		Message msg = new Message();
		msg.what = 28;
		// The status becomes the text carried in obj; the upload-failure path passes a status
		// whose description is "ERRORCODE".
		msg.obj = WkApi.getErrorMessage(context, status);
		handler.sendMessage(msg);
	}
}
