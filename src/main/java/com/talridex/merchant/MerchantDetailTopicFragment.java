/*
 * Lists a merchant's topics with paging and keyword search inside the merchant detail screen.
 * setMerchantInfo or a refresh resets loadOffset to 0 and starts queryTask on a new thread.
 * onLoadMore starts it at the current list size. handleTopicResponse puts the first page in
 * topicList (message 21), later pages in moreTopics (message 20), and failures post 28. Pressing
 * Enter saves the shown list in cachedTopics and searches, and clearing the box restores it. The
 * refresh broadcast receiver is registered in onActivityCreated and unregistered in onDestroyView.
 */
package com.talridex.merchant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.MerchantDetailTopicAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantBasicInfoData.MerchantBasicInfo;
import com.talridex.entity.WkReturnMyDiscussData;
import com.talridex.entity.WkReturnMyDiscussData.DiscussListData;
import com.talridex.entity.v2.WkSubmitShareCollectInfo;
import com.talridex.util.ImageUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.LoadMoreCallback;
import com.talridex.widget.ScrollFinishedCallback;
import com.talridex.widget.ShareDialog;
import com.talridex.widget.ScrollWithListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户动态列表
 * 
 */
public class MerchantDetailTopicFragment extends MerchantDetailBasicFragment implements
		TextWatcher, OnKeyListener, ScrollFinishedCallback, LoadMoreCallback {
	private ScrollWithListView scrollView;
	MerchantDetailTopicAdapter adapter;
	ShareDialog refreshView;
	ProgressDialog progressDialog2;
	/**
	 * An empty keyword means no search is active; updateListState and afterTextChanged both test
	 * it.
	 */
	private String keyword = "";
	List<DiscussListData> topicList = new ArrayList<DiscussListData>();
	List<DiscussListData> moreTopics;
	// 用于暂存话题搜索前话题列表
	private List<DiscussListData> cachedTopics;
	// 点击回复或分享等按钮时被点击的话题在列表中的位置
	int selectedIndex;
	// 已加载的话题列表序号
	int loadOffset = 0;
	MerchantBasicInfo merchantInfo;

	Runnable queryTask = new TopicQueryTask(this);

	Handler handler = new TopicHandler(this);
	Runnable retryTask = new TopicRetryTask(this);

	Runnable clearTask = new TopicClearTask(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Pull-to-refresh is off; only load-more paging reaches this fragment through onLoadMore.
		listView.setCanRefresh(false);
		listView.setOnLoadListener(this);
		searchEditText.setOnKeyListener(this);
		searchEditText.addTextChangedListener(this);
		adapter = new MerchantDetailTopicAdapter(context,topicList,handler);
		listView.setAdapter(adapter);
		// -1 shows the loading header. updateLoadMoreState runs afterwards, so its load-more
		// setting overrides the one updateStateView makes.
		updateStateView(-1);
		updateLoadMoreState(topicList);
		registerRefreshReceiver();
		if(listView != null && scrollView != null){
			scrollView.putListView(listView, 1);
		}
		// topicList starts as an empty list, so this branch needs a later assignment to have left
		// it null.
		if(merchantInfo != null && topicList == null){
			refreshTopicsWithProgress(false);
		}
	}

	/**
	 * Whichever of this method and onActivityCreated runs second registers the list with the
	 * scroll view, so either call order works.
	 */
	public void setScrollView(ScrollWithListView scrollView){
		this.scrollView = scrollView;
		if(listView != null){
			scrollView.putListView(listView, 1);
		}
	}

	/**
	 * A null argument is ignored; otherwise storing the merchant also starts a fresh first-page
	 * load.
	 */
	public void setMerchantInfo(MerchantBasicInfo merchantInfo){
		if(merchantInfo != null){
			this.merchantInfo = merchantInfo;
			refreshTopicsWithProgress(false);
		}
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

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * The progress dialog appears only when asked for and a merchant is known. The reload itself
	 * always starts from offset 0, and the list scrolls back to the top.
	 */
	public void refreshTopicsWithProgress(boolean showProgress) {
		if (showProgress && merchantInfo != null) {
			progressDialog2 = DialogUtil.showProgressDialog(context, progressDialog2, "正在刷新...");
		}
		initHeaderView();
		listView.setSelection(0);
	}

	/**
	 * A null list with no active search shows the network error state 1. Everything else, such as
	 * a search that returns an empty list, shows state 2, "no topics".
	 */
	public void updateListState(List<DiscussListData> list) {

		if (list == null && StringUtil.isNullOrEmpty(keyword)) {
			// 网络异常
			updateStateView(1);
		} else {
			// 响应中无数据，搜索无结果
			updateStateView(2);
		}

	}

	/**
	 * The header is shown only while topicList is null or empty. A non-empty list hides it and
	 * also turns load-more off.
	 */
	private void updateStateView(int state) {
		// 尚未初始化
		if (state == -1) {
			headerImage.setImageResource(R.drawable.empty_waiting);
			headerText.setText("话题页面正在加载信息...");
		} else if (state == 1) {// 网络异常
			headerImage.setImageResource(R.drawable.empty_network_error);
			headerText.setText(context.getString(R.string.empty_network_error));
		} else {// 搜索话题无结果
			headerImage.setImageResource(R.drawable.empty_waiting);
			headerText.setText("暂无相关话题");
		}
		if (topicList != null && topicList.size() != 0) {
			headerLayout.setVisibility(View.GONE);
			listView.setCanLoadMore(false);
		} else {
			headerLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pages hold 20 topics, so exactly 20 means more may follow. A page of 13 turns load-more off
	 * and hides the footer, and a null list leaves both unchanged.
	 */
	private void updateLoadMoreState(List<DiscussListData> list) {
		if (list != null) {
			if (list.size() == 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		}
	}

	/**
	 * Status 0 falls through to the default branch, so every non-success code and a null result
	 * post message 28.
	 */
	private void handleTopicResponse(WkReturnMyDiscussData result) {
		if (result != null) {
			int resultCode = WkApi.getStatusCode(result.getStatusInfo());
			switch (resultCode) {
			case 1:
				// An offset of 0 marks a first-page or search load that replaces the list; any
				// other offset is a further page kept in moreTopics.
				if (loadOffset == 0) {
					// 取得列表
					topicList = result.getList();
					handler.sendEmptyMessage(21);
				} else {
					moreTopics = result.getList();
					handler.sendEmptyMessage(20);
				}
				break;
			case 0:
				// 失败
			default:
				handler.sendEmptyMessage(28);
				break;
			}

		} else {
			// 网络异常
			handler.sendEmptyMessage(28);
		}

	}

	@Override
	public void initHeaderView() {
		loadOffset = 0;
		new Thread(queryTask).start();

	}

	@Override
	public void onLoadMore() {
		// The next page starts after the topics already shown; with 20 loaded, the query starts at
		// 20.
		loadOffset = topicList.size();
		new Thread(queryTask).start();

	}

	/**
	 * Ends both the refresh and the load-more indicators, so callers need not track which one is
	 * running.
	 */
	final void finishRefresh() {
		listView.finishRefresh();
		listView.finishLoadMore();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 搜索框清空时恢复搜索前的话题列表
		if (s.length() == 0 && !StringUtil.isEmpty(keyword)) {
			keyword = "";
			topicList = cachedTopics;
			cachedTopics = null;
			handler.sendEmptyMessage(21);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down of Enter starts a search. Returning false lets the key continue to its
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// The list is saved before the search replaces topicList, so afterTextChanged can
			// restore it.
			cachedTopics = topicList;

			keyword = searchEditText.getText().toString();
			initHeaderView();
		}
		return false;
	}

	/**
	 * Share way 2 means the long URL and the small image path.
	 */
	final String buildShareJson() {
		WkSubmitShareCollectInfo shareInfo = buildShareInfo(2);
		Gson gson = new Gson();
		return gson.toJson(shareInfo);
	}

	/**
	 * 生成分享信息，shareWay 为 1 时使用短链和原图
	 */
	private WkSubmitShareCollectInfo buildShareInfo(int shareWay) {
		// selectedIndex must be a valid index in topicList, and getImageUrl must return a list,
		// since its size is read without a null check.
		DiscussListData topic = topicList.get(selectedIndex);

		String fileUrl = "";
		if (topic.getImageUrl().size() == 0) {
			fileUrl = "";
		} else {
			fileUrl = topic.getImageUrl().get(0);
		}

		// 没图片取视频封面图，有图采用图片
		String imageUrl;
		// With no first image the video cover is used. Otherwise share way 1 uses the full image
		// and any other way uses the small image path.
		if (StringUtil.isEmpty(fileUrl)) {
			imageUrl = topic.getVideoImageUrl();
		} else {
			if (shareWay == 1) {
				imageUrl = fileUrl;
			} else {
				imageUrl = ImageUtils.getSmallImagePath(fileUrl);
			}

		}
		String url;
		// 短链或长链
		if (shareWay == 1) {
			url = topic.getShortUrl();
		} else {
			url = topic.getUrl();
		}
		// The sharing user is the logged-in user from LoginSuccessInfo; the last argument is
		// always 0 here.
		WkSubmitShareCollectInfo shareInfo = new WkSubmitShareCollectInfo(LoginSuccessInfo
				.getInstance(context).getUserInfoId(), topic.getDiscussId(), imageUrl, url,
				topic.getContent(), shareWay, topic.getUserName(), StringUtil.formatShareContent(topic.getContent()),
				topic.getUserInfoId(), 0);
		return shareInfo;
	}

	public void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_AllPage");
		// This receiver is registered on the context and unregistered in onDestroyView.
		context.registerReceiver(refreshReceiver, intentFilter);
	}

	@Override
	public void onDestroyView() {
		// This pairs with the registration made in onActivityCreated.
		context.unregisterReceiver(refreshReceiver);
		super.onDestroyView();
	}

	private BroadcastReceiver refreshReceiver = new TopicRefreshReceiver(this);
}
