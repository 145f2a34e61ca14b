/*
 * Lists a merchant's activities page by page inside the merchant detail screen. setMerchantInfo
 * stores the merchant and starts the first load. initHeaderView and onLoadMore set pageOffset and
 * run loadTask on a new thread, and handleResult turns the response into handler messages: 0
 * replaces the list, 1 delivers the next page through moreParties, and 2 reports a status code. A
 * page of exactly 20 items turns on load-more. The fragment also registers a receiver for its own
 * action name, built from its class name.
 */
package com.talridex.merchant;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.MerchantActivityListAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.entity.WkReturnPartyListData;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.LoadMoreCallback;
import com.talridex.widget.ScrollFinishedCallback;
import com.talridex.widget.ScrollWithListView;

import java.util.ArrayList;
import java.util.List;

public class MerchantDetailActivityFragment extends
		MerchantDetailBasicFragment implements ScrollFinishedCallback,
		LoadMoreCallback {

	/**
	 * The host activity, set in onActivityCreated and used for the adapter, dialogs, string
	 * lookups and receiver registration.
	 */
	Context context2;
	MerchantActivityListAdapter adapter;
	/**
	 * Holds the next page between the worker thread and the handler's message 1.
	 */
	List<WkReturnPartyListData.Party> moreParties;
	List<WkReturnPartyListData.Party> partyList = new ArrayList<WkReturnPartyListData.Party>();
	WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo;

	private String refreshHint = "";
	/**
	 * 0 requests the first page; otherwise it holds the number of items already shown, e.g. 20
	 * after one full page.
	 */
	int pageOffset;
	private ScrollWithListView scrollView;

	Handler handler = new PartyListHandler(this);

	Runnable loadTask = new PartyListRunnable(this);

	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(MerchantDetailActivityFragment.class.getSimpleName()
				+ ".BroadcastReceiver");
		// Registered with the host activity each time onActivityCreated runs, under
		// "MerchantDetailActivityFragment.BroadcastReceiver".
		context2.registerReceiver(
				new MerchantDetailActivityFragmentBroadcastReceiver(this), filter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context2 = this.getActivity();
		listView.setOnLoadListener(this);
		// Pull-to-refresh is off; refreshes come from refreshData instead.
		listView.setCanRefresh(false);
		adapter = new MerchantActivityListAdapter(context2, partyList, imageLoader,
				handler);
		listView.setAdapter(adapter);
		updateLoadMore(partyList);
		// -1 shows the loading placeholder until the first result arrives.
		updateEmptyView(-1);
		if (listView != null)
			scrollView.putListView(listView, 0);

		if (this.merchantInfo != null && partyList == null)
			refreshData(false);
		registerRefreshReceiver();
	}

	public void setScrollView(ScrollWithListView scrollView) {
		this.scrollView = scrollView;
		// onActivityCreated links the list too, so the link is made whichever of the two runs
		// second.
		if (listView != null)
			scrollView.putListView(listView, 0);
	}

	public void setMerchantInfo(WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo) {
		if (merchantInfo != null) {
			this.merchantInfo = merchantInfo;
			refreshData(false);
		}
	}

	private void updateLoadMore(List<WkReturnPartyListData.Party> list) {
		if (list != null) {
			// Exactly 20 items means a full page, so more may exist; 13, say, turns load-more off
			// and hides the footer. A null list changes nothing.
			if (list.size() == 20)
				listView.setCanLoadMore(true);
			else {
				listView.setCanLoadMore(false);
				listView.hideFooter();

			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());

	}

	/**
	 * 刷新列表
	 */
	public void refreshData(boolean showRefreshBtn) {
		// The progress dialog appears only when asked for and a merchant is known.
		if (showRefreshBtn && merchantInfo != null)
			progressDialog = DialogUtil
					.showProgressDialog(context2, progressDialog, "正在刷新...");
		initHeaderView();
		// Jumps back to the top so the refreshed first page is in view.
		listView.setSelection(0);
	}

	/**
	 * -1 means loading, 1 shows the no-data string resource, and any other value shows the "none"
	 * text; the header is shown only while the list is null or empty.
	 */
	private void updateEmptyView(int level) {
		if (level == -1) {
			headerImage.setImageResource(R.drawable.handsome_man);
			headerText.setText("活动页面正在加载信息...");
		} else if (level == 1) {
			headerImage.setImageResource(R.drawable.icon_nodata);
			headerText.setText(context2.getString(R.string.no_party));
		} else {
			headerImage.setImageResource(R.drawable.handsome_man);
			headerText.setText("暂无相关活动");
		}
		if (partyList != null && partyList.size() != 0)
			headerLayout.setVisibility(View.GONE);
		else
			headerLayout.setVisibility(View.VISIBLE);
	}

	private void handleResult(WkReturnPartyListData result) {
		if (result != null) {
			int errorCode = WkApi
					.getStatusCode(result.getStatusInfo());
			if (errorCode == 1) {
				// handleResult reads pageOffset, which the caller set before starting the thread,
				// to choose between replacing the list and appending to it.
				if (pageOffset == 0) {
					partyList = result.getList();
					handler.sendEmptyMessage(0);
				} else {
					moreParties = result.getList();
					handler.sendEmptyMessage(1);
				}
			} else {
				// what 2 carries the status code in obj; a null response sends 0 instead.
				Message getMsg = new Message();
				getMsg.what = 2;
				getMsg.obj = errorCode;
				handler.sendMessage(getMsg);
			}
		} else {
			Message getMsg = new Message();
			getMsg.what = 2;
			getMsg.obj = 0;
			handler.sendMessage(getMsg);
		}
	}

	final void finishLoading() {
		// Ends both the refresh and the load-more indicators, whichever one was running.
		listView.finishRefresh();
		listView.finishLoadMore();
	}

	@Override
	public void initHeaderView() {
		// Reset before the thread starts, so handleResult treats the response as a first page and
		// replaces the list.
		pageOffset = 0;
		Thread requestThread = new Thread(loadTask);
		requestThread.start();
	}

	@Override
	public void onLoadMore() {
		// Resumes after the items already shown, e.g. 20 loaded gives an offset of 20.
		pageOffset = partyList.size();
		Thread requestThread = new Thread(loadTask);
		requestThread.start();
	}

}
