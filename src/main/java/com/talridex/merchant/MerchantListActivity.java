/*
 * Shows a paged list of merchants with pull-to-refresh and load-more. onCreate binds the views,
 * adds an empty-state header, starts a background refresh and registers a receiver for
 * "refresh_MerchantList". onRefresh and onLoadMore set loadOffset and run loadTask on a new
 * thread. handleMerchantListResponse then replaces merchantList (message 0), stores the next page
 * in nextPageList (message 1), or posts message 2 carrying an error code. updateEmptyView and
 * updateLoadMoreState turn the current list into the header state and the footer state.
 */
package com.talridex.merchant;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.MerchantListAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnMerchantListData;
import com.talridex.entity.WkReturnMerchantListData.MerchantListData;
import com.talridex.util.PreferenceHelper;
import com.talridex.widget.CustomListView;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class MerchantListActivity extends Activity implements OnRefreshListener, OnLoadMoreListener {
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	private TitleBarView titleBar;
	CustomListView listView;
	/**
	 * The adapter receives this list when it is created; a first-page response replaces the field
	 * with the list from the response.
	 */
	List<MerchantListData> merchantList = new ArrayList<MerchantListData>();
	/**
	 * Holds the latest further page until handler message 1 is processed.
	 */
	List<MerchantListData> nextPageList;
	MerchantListAdapter adapter;
	ImageLoader imageLoader;

	int currentPage;
	int pageCapacity;
	
	protected RelativeLayout emptyLayout;
	protected ImageView emptyIcon;
	protected TextView emptyTitleText;
	protected TextView emptySubText;
	protected ImageView headerImage;
	
	/**
	 * Stays null until registerRefreshReceiver runs, which onDestroy checks before unregistering.
	 */
	private MerchantRefreshReceiver refreshReceiver;
	
	private void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter("refresh_MerchantList");
		refreshReceiver = new MerchantRefreshReceiver(this);
		this.registerReceiver(refreshReceiver, intentFilter);
	}

	// 已加载的列表序号
	int loadOffset = 0;
	// 是否已初始化过
	private boolean isInitialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_merchant_list);
		prefsEditor = PreferenceHelper.getEditor(this);
		prefs = PreferenceHelper.getPreferences(this);
		initViews();
		registerRefreshReceiver();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	Handler handler = new MerchantListHandler(this);
	Runnable loadTask = new MerchantLoadTask(this);
	Runnable followTask = new MerchantFollowTask(this);

	protected void onDestroy() {
		if(refreshReceiver != null){
			unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	};

	private void initViews() {
		imageLoader = ImageLoader.getInstance();
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setBtnLeft(R.drawable.btn_title_back);
		titleBar.setTitleText("商户列表");
		listView = (CustomListView) findViewById(R.id.lv_merchant);
		titleBar.setBtnLeftOnclickListener(new ListBackClickListener(this));
		LayoutInflater inflater = LayoutInflater.from(this);
		// The empty-state layout is inflated without a parent and added as a list header, so it
		// scrolls with the list.
		View headerView = inflater.inflate(R.layout.empty_head_view, null);
		emptyLayout = (RelativeLayout) headerView.findViewById(R.id.rl_empty_layout);
		emptyIcon = (ImageView) headerView.findViewById(R.id.empty_icon);
		emptyTitleText = (TextView) headerView.findViewById(R.id.tv_empty_title);
		emptySubText = (TextView) headerView.findViewById(R.id.tv_empty_sub_title);
		headerImage = (ImageView) headerView.findViewById(R.id.iv_empty_icon);
		listView.addHeaderView(headerView);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		adapter = new MerchantListAdapter(this, merchantList, imageLoader, handler);
		listView.setAdapter(adapter);
		// The list is still empty here: 0 is not 20, so load-more is off and the footer hidden
		// until data arrives.
		updateLoadMoreState(merchantList);
		listView.refreshInBackground();// 触发刷新
	}
	
	/**
	 * Status 1 is success. Other codes send message 2 with the error code itself, not a string,
	 * and a null result sends 2 with 0.
	 */
	void handleMerchantListResponse(WkReturnMerchantListData result) {
		if(result != null){
			int resultCode = WkApi.getStatusCode(result.getStatusInfo());
			if(resultCode == 1){
				// An offset of 0 marks a refresh that replaces the whole list; any other offset
				// marks a further page.
				if (loadOffset == 0) {
					merchantList = result.getList();
					handler.sendEmptyMessage(0);
				} else {// 加载更多商户
					nextPageList = result.getList();
					handler.sendEmptyMessage(1);
				}
			}else{//失败
				Message msgErrorCode = new Message();
				msgErrorCode.obj = result.getStatusInfo().getErrorCode();
				msgErrorCode.what = 2;
				handler.sendMessage(msgErrorCode);
			}
			
		}else{//网络异常
			Message msgNoResult = new Message();
			msgNoResult.obj = 0;
			msgNoResult.what = 2;
			handler.sendMessage(msgNoResult);
		}
	}

	@Override
	public void onLoadMore() {
		// The next page starts after the merchants already shown. A response can set merchantList
		// to null, in which case loading starts again from offset 0.
		loadOffset = merchantList == null ? 0 : merchantList.size();
		Thread t = new Thread(loadTask);
		t.start();
	}

	@Override
	public void onRefresh() {
		// A refresh always reloads from the first merchant, whatever was loaded before.
		loadOffset = 0;
		Thread t = new Thread(loadTask);
		t.start();

	}

	/**
	 * Ends both the refresh and the load-more indicators, so callers need not know which one was
	 * active.
	 */
	final void finishLoading() {
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	/**
	 * State 1 shows the network error text; any other state shows "暂无数据". The header is visible
	 * only when merchantList is null or empty.
	 */
	void updateEmptyView(int state) {
		if (state == 1) {
			emptyIcon.setImageResource(R.drawable.empty_network_error);
			emptyTitleText.setText(this.getString(R.string.empty_network_error));
		} else {
			emptyIcon.setImageResource(R.drawable.empty_file);
			emptyTitleText.setText("暂无数据");
		}
		if (merchantList != null && merchantList.size() != 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pages hold 20 merchants, so exactly 20 means more may exist. A shorter page turns load-more
	 * off and hides the footer, and a null list changes nothing.
	 */
	void updateLoadMoreState(List<MerchantListData> list) {
		if (list != null) {
			if (list.size() == 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		}
	}

}
