/*
 * Lets the merchant write an announcement made of text plus pictures from the camera or gallery,
 * kept in the static announceImages list that the grid adapter works on. The title-bar 发布 button
 * calls publish(), which checks the text and starts publishRunnable on a new thread. uploadImages
 * is the background step: it turns each local path into an uploaded file name, then sends the text
 * and names together. Outcomes reach the UI only through handler, as message 32 for success or 24
 * with an error text in obj. Picked or shot images come back in onActivityResult, which either
 * starts a compress thread or swaps in a new list and adapter.
 */
package com.talridex.merchant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.R;
import com.talridex.adapter.SaveImageGridViewAdapter;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布公告（权限 1002）：文字加最多4张图片，先逐张上传图片，再调用 merchant_saveNotify.do
 */
public class MerchantCreateAnnounceActivity extends ActivityBackupSupport {
	/** 公告图片的上传类型 */
	private static final int UPLOAD_TYPE_NOTIFY = 17;
	/** 已选的本地图片路径（相册与预览界面共用） */
	static List<String> announceImages = new ArrayList<String>();
	Context activityContext;
	ProgressDialog progressDialog;
	TitleBarView titleBar;
	EditText contentEdit;
	GridView imageGrid;
	SaveImageGridViewAdapter imageAdapter;
	/** 拍照得到的图片文件 */
	File photoFile;
	Handler handler = new CreateAnnounceHandler(this);
	Runnable publishRunnable = new CreateAnnounceRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		setContentView(R.layout.add_announcement);
		// The list is static, so it is replaced on every create; otherwise paths picked on an
		// earlier visit would still show in the grid.
		announceImages = new ArrayList<String>();
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText("发布公告");
		titleBar.setBtnLeft(R.drawable.title_bar_back_selector);
		titleBar.setBtnLeftOnclickListener(new CreateAnnounceBackListener(this));
		titleBar.setTopRightText("发布");
		titleBar.setTopRightTextOnclickListener(new CreateAnnounceSubmitListener(this));
		contentEdit = (EditText) findViewById(R.id.announce_content);
		imageGrid = (GridView) findViewById(R.id.announce_image_grid);
		// The adapter holds this exact list object, so whenever announceImages is replaced the
		// adapter has to be rebuilt, as onActivityResult does; 4 is the picture limit.
		imageAdapter = new SaveImageGridViewAdapter(activityContext, announceImages, handler, 4);
		imageGrid.setAdapter(imageAdapter);
		setIsCloseView(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (imageAdapter != null) {
			// Redraws the grid on coming back from another screen, since the shared static list
			// may have changed while this one was hidden.
			imageAdapter.notifyDataSetChanged();
		}
	}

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

	@Override
	protected void onDestroy() {
		// Empties the current list object, which the adapter also holds, so no paths outlive this
		// screen.
		announceImages.clear();
		super.onDestroy();
	}

	/**
	 * 校验内容后在后台线程发布
	 */
	void publish() {
		// Whitespace-only text counts as empty, and in that case no dialog is shown and no thread
		// is started.
		if (StringUtil.isEmpty(contentEdit.getText().toString().trim())) {
			DialogUtil.showToast(activityContext, "公告内容不能为空");
			return;
		}
		progressDialog = DialogUtil.showProgressDialog(activityContext, progressDialog, "正在发布");
		// The network work runs off the UI thread, and its outcome comes back only as a handler
		// message.
		new Thread(publishRunnable).start();
	}

	/**
	 * 后台线程：上传全部图片后提交公告；任一图片失败即报 24 并停止
	 */
	void uploadImages() {
		LoginSuccessInfo info = LoginSuccessInfo.getInstance(activityContext);
		List<String> imgList = new ArrayList<String>();
		// Uploads run one at a time in list order, and imgList keeps the returned names in that
		// order; with no pictures the loop is skipped and saveNotify gets an empty list.
		for (String path : announceImages) {
			String fileName = WkApi.getImageFileName(activityContext, UPLOAD_TYPE_NOTIFY, info.getUserInfoId(), path);
			// An empty name or one containing ERRORCODE ends the whole publish: names already
			// uploaded are dropped, and a StatusInfo whose describe is ERRORCODE becomes message
			// 24.
			if (StringUtil.isEmpty(fileName) || fileName.contains("ERRORCODE")) {
				StatusInfo statusInfo = new StatusInfo();
				statusInfo.setDescribe("ERRORCODE");
				sendError(statusInfo);
				return;
			}
			imgList.add(fileName);
		}
		// The upload used userInfoId, while the notice is saved with userId and merchantId; all
		// three come from the same login singleton.
		StatusInfo status = RequestApi.saveNotify(activityContext, info.getUserId(),
				info.getMerchantId(), contentEdit.getText().toString(), imgList);
		// Only status code 1 counts as success, and a null result goes to sendError like any other
		// failure.
		if (status != null && WkApi.getStatusCode(status) == 1) {
			handler.sendEmptyMessage(32);
		} else {
			sendError(status);
		}
	}

	private void sendError(StatusInfo status) {
		// what 24 marks the failure, and obj carries the text from getErrorMessage, which is
		// passed null when saveNotify returned nothing.
		Message msg = new Message();
		msg.what = 24;
		msg.obj = WkApi.getErrorMessage(activityContext, status);
		handler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 that comes with a data intent is handled; a return without data is
		// ignored.
		if (requestCode != 1 || data == null) {
			return;
		}
		// 0 = 拍照返回 photoFile，其余为相册返回 list
		if (resultCode == 0) {
			File file = (File) data.getSerializableExtra("photoFile");
			if (file != null) {
				// photoFile is set before AnnounceImageCompressThread is started with this
				// activity.
				photoFile = file;
				new AnnounceImageCompressThread(this).start();
			}
		} else {
			ArrayList<String> list = data.getStringArrayListExtra("list");
			if (list != null) {
				// The picker returns the whole selection, which replaces the list instead of
				// adding to it, so a new adapter is needed for the new list object.
				announceImages = list;
				imageAdapter = new SaveImageGridViewAdapter(activityContext, announceImages, handler, 4);
				imageGrid.setAdapter(imageAdapter);
			}
		}
	}
}
