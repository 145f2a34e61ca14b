/*
 * Edits an announcement, or publishes a new one. The static localImagePaths holds both kept server
 * URLs and newly picked local paths, and the grid adapter works on that same list. startUpload
 * validates the content and runs uploadImages on a worker thread, which uploads only the local
 * paths, chooses save or update by whether an announcement came in, and reports 32 or 24 through
 * the handler. onActivityResult brings in new images: a camera shot goes through a compress
 * thread, and an album selection replaces the list.
 */
package com.talridex.merchant;

import android.app.ProgressDialog;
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
import com.talridex.entity.WkReturnNotifyListData;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改公告（权限 1004）: the announcement comes in "data" ("type" = "UPDATE_UI" when the caller
 * wants result 1). Kept images stay as URLs, new local images are uploaded first, removed ones
 * go as delImgList to merchant_updateNotify.do. Opened without "data" (the "+" of
 * MerchantAnnounceFragment) it publishes a new one through merchant_saveNotify.do.
 */
public class MerchantUpdateAnnounceActivity extends ActivityBackupSupport {
	/** 公告图片的上传类型 */
	private static final int UPLOAD_TYPE_NOTIFY = 17;
	/** 当前图片（已有的 URL 与新选的本地路径），相册与预览界面共用 */
	static List<String> localImagePaths = new ArrayList<String>();
	ProgressDialog progressDialog;
	/**
	 * Copied from the "type" extra in onCreate.
	 */
	String actionType;
	WkReturnNotifyListData.NotifyList notify;
	EditText contentEdit;
	GridView imageGrid;
	SaveImageGridViewAdapter imageAdapter;
	/** 拍照得到的图片文件 */
	File cameraFile;
	/**
	 * Receives 32 and 24 from uploadImages, and is also handed to the grid adapter.
	 */
	Handler handler = new MerchantUpdateAnnounceHandler(this);
	/**
	 * One runnable instance is reused for every submit, each time on a new Thread.
	 */
	Runnable uploadRunnable = new UpdateAnnounceUploadTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_announcement);
		notify = (WkReturnNotifyListData.NotifyList) getIntent().getSerializableExtra("data");
		actionType = getIntent().getStringExtra("type");
		// A new list per screen keeps images from an earlier screen from carrying over through the
		// static field.
		localImagePaths = new ArrayList<String>();
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText(notify == null ? "发布公告" : "修改公告");
		titleBar.setBtnLeft(R.drawable.title_bar_back_selector);
		titleBar.setBtnLeftOnclickListener(new MerchantUpdateAnnounceBackListener(this));
		titleBar.setTopRightText(notify == null ? "发布" : "保存");
		titleBar.setTopRightTextOnclickListener(new MerchantUpdateAnnounceSubmitListener(this));
		contentEdit = (EditText) findViewById(R.id.announce_content);
		imageGrid = (GridView) findViewById(R.id.announce_image_grid);
		if (notify != null) {
			contentEdit.setText(notify.getContent());
			if (notify.getImageUrl() != null) {
				localImagePaths.addAll(notify.getImageUrl());
			}
		}
		// The adapter shares the list object, so changes to that list show after
		// notifyDataSetChanged. A replaced list needs a new adapter, as onActivityResult does.
		imageAdapter = new SaveImageGridViewAdapter(context, localImagePaths, handler, 4);
		imageGrid.setAdapter(imageAdapter);
		setIsCloseView(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshing in onStart shows changes made to the shared list while another screen was on
		// top.
		if (imageAdapter != null) {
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
		localImagePaths.clear();
		super.onDestroy();
	}

	/**
	 * 校验内容后在后台线程提交
	 */
	void startUpload() {
		// The content is trimmed only for this check; uploadImages sends the untrimmed text.
		if (StringUtil.isEmpty(contentEdit.getText().toString().trim())) {
			DialogUtil.showToast(context, "公告内容不能为空");
			return;
		}
		progressDialog = DialogUtil.showProgressDialog(context, progressDialog, "正在提交");
		new Thread(uploadRunnable).start();
	}

	/**
	 * 后台线程：上传新图片后修改（或发布）公告，成功 32，失败 24
	 */
	void uploadImages() {
		LoginSuccessInfo info = LoginSuccessInfo.getInstance(context);
		List<String> imgList = new ArrayList<String>();
		// Server URLs are skipped, so with no new local images imgList stays empty.
		for (String path : localImagePaths) {
			if (StringUtil.isUrl(path)) {
				continue; // 已有图片保持不变
			}
			String fileName = WkApi.getImageFileName(context, UPLOAD_TYPE_NOTIFY, info.getUserInfoId(), path);
			// The first failed image stops the whole submit, and no save or update request is
			// sent.
			if (StringUtil.isEmpty(fileName) || fileName.contains("ERRORCODE")) {
				StatusInfo statusInfo = new StatusInfo();
				statusInfo.setDescribe("ERRORCODE");
				sendError(statusInfo);
				return;
			}
			imgList.add(fileName);
		}
		StatusInfo status;
		// Without an incoming announcement this is a new one, saved under the user's merchant id.
		if (notify == null) {
			status = RequestApi.saveNotify(context, info.getUserId(), info.getMerchantId(),
					contentEdit.getText().toString(), imgList);
		} else {
			// Old URLs missing from the current list are the removed images: with old [a, b, c]
			// and current [a, c, plus a new path], delImgList is [b].
			List<String> delImgList = new ArrayList<String>();
			if (notify.getImageUrl() != null) {
				for (String url : notify.getImageUrl()) {
					if (!localImagePaths.contains(url)) {
						delImgList.add(url);
					}
				}
			}
			status = RequestApi.updateNotify(context, info.getUserId(), notify.getNotifyId(),
					contentEdit.getText().toString(), imgList, delImgList);
		}
		// Only code 1 counts as success; a null status is also a failure.
		if (status != null && WkApi.getStatusCode(status) == 1) {
			handler.sendEmptyMessage(32);
		} else {
			sendError(status);
		}
	}

	private void sendError(StatusInfo status) {
		Message msg = new Message();
		msg.what = 24;
		msg.obj = WkApi.getErrorMessage(context, status);
		handler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with returned data is handled; a return without data is ignored.
		if (requestCode != 1 || data == null) {
			return;
		}
		// 0 = 拍照返回 photoFile，其余为相册返回 list
		if (resultCode == 0) {
			File file = (File) data.getSerializableExtra("photoFile");
			if (file != null) {
				// Stored on the activity before the compress thread starts, since that thread is
				// given only the activity.
				cameraFile = file;
				new ImageCompressThread(this).start();
			}
		} else {
			ArrayList<String> list = data.getStringArrayListExtra("list");
			if (list != null) {
				// The album returns the whole selection, which replaces the list rather than
				// adding to it, so a new adapter is bound to the new list object.
				localImagePaths = list;
				imageAdapter = new SaveImageGridViewAdapter(context, localImagePaths, handler, 4);
				imageGrid.setAdapter(imageAdapter);
			}
		}
	}
}
