/*
 * Shows the merchant's photo album in a pull-to-refresh list and deletes the photos the user has
 * checked. Both refresh and load-more start loadRunnable on a new thread, and loadOffset tells it
 * where to begin. The confirm button stores the checked ids in selectedIds and then starts
 * deleteRunnable. Results come back through handler. finishLoad, updateEmptyView and
 * updateLoadMore are the UI-thread helpers for the loading indicators, the empty layout and the
 * load-more footer.
 */
package com.talridex.merchant;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.R;
import com.talridex.adapter.MerchantEditPhotosAdapter;
import com.talridex.entity.WkReturnPhotoListData;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑商家相册（权限 1503）：列出相册图片，勾选后删除（merchant_delPhoto.do）
 */
public class MerchantEditPhotosActivity extends ActivityBackupSupport implements OnRefreshListener, OnLoadMoreListener {
	Context activityContext;
	ProgressDialog progressDialog;
	TitleBarView titleBar;
	/** 标题栏右侧“确定(n)”按钮 */
	TextView selectCountView;
	CustomListView listView;
	RelativeLayout emptyLayout;
	TextView emptyText;
	/**
	 * Uses the shared ImageLoader singleton instead of creating a loader of its own.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	MerchantEditPhotosAdapter photoAdapter;
	List<WkReturnPhotoListData.Photo> photos = new ArrayList<WkReturnPhotoListData.Photo>();
	List<WkReturnPhotoListData.Photo> pendingPhotos;
	/** 加载起始位置，0 为刷新 */
	int loadOffset = 0;
	/** 待删除的图片 id */
	List<Integer> selectedIds;
	Handler handler = new EditPhotosHandler(this);
	Runnable loadRunnable = new EditPhotosLoadRunnable(this);
	Runnable deleteRunnable = new EditPhotosDeleteRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		setContentView(R.layout.merchant_edit_photos);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText("编辑相册");
		titleBar.setBtnLeft(R.drawable.title_bar_back_selector);
		titleBar.setBtnLeftOnclickListener(new EditPhotosBackListener(this));
		selectCountView = (TextView) findViewById(R.id.edit_photos_confirm);
		selectCountView.setText("确定");
		selectCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteSelected();
			}
		});
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
		emptyText = (TextView) findViewById(R.id.emptyText);
		emptyLayout.setOnClickListener(new EditPhotosReloadListener(this));
		listView = (CustomListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		// Shows 正在加载... before the first load; the layout stays visible because photos is still
		// empty.
		updateEmptyView(-1);
		listView.refreshInBackground();
		setIsCloseView(true);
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
	public void onRefresh() {
		// Offset 0 makes the load start from the first photo again, as a refresh should.
		loadOffset = 0;
		new Thread(loadRunnable).start();
	}

	@Override
	public void onLoadMore() {
		// The next load starts after the photos already held, e.g. 80 shown gives offset 80; a
		// null list starts from 0.
		loadOffset = photos == null ? 0 : photos.size();
		new Thread(loadRunnable).start();
	}

	/**
	 * 删除勾选的图片
	 */
	void deleteSelected() {
		// getListId holds the ids checked in the adapter; with none checked, or with no adapter at
		// all, only a toast appears.
		if (photoAdapter == null || photoAdapter.getListId().size() == 0) {
			DialogUtil.showToast(activityContext, getString(R.string.no_select_photo));
			return;
		}
		// Stored before the thread starts so deleteRunnable can read it from the activity.
		selectedIds = photoAdapter.getListId();
		progressDialog = DialogUtil.showProgressDialog(activityContext, progressDialog, "正在删除");
		new Thread(deleteRunnable).start();
	}

	final void finishLoad() {
		// Stops both indicators because the same helper ends a refresh and a load-more alike.
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	/** -1 加载中，其他显示“未选择图片”（点击重新加载） */
	void updateEmptyView(int state) {
		// The text depends on state, but visibility depends only on whether photos is empty, e.g.
		// state 0 with 5 photos hides the layout.
		if (state == -1) {
			emptyText.setText("正在加载...");
		} else {
			emptyText.setText(getString(R.string.no_select_photo));
		}
		emptyLayout.setVisibility(photos == null || photos.size() == 0 ? View.VISIBLE : View.GONE);
	}

	void updateLoadMore(List<WkReturnPhotoListData.Photo> list) {
		// A null list leaves the load-more setting as it was.
		if (list == null) {
			return;
		}
		// A result of at least 80 items keeps load-more on; fewer, e.g. 35, turns it off and hides
		// the footer.
		if (list.size() >= 80) {
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
			listView.hideFooter();
		}
	}
}
