/*
 * Search results list for topics with pull-to-refresh and load-more. onRefresh and onLoadMore set
 * loadMode and run loadTask on a new thread. handleTopicResult then stores the list and posts what
 * 21, 20 or 28 to the handler. Collect, cancel and share tasks act on topics.get(selectedIndex)
 * and build their request from buildShareInfo. The refresh receiver is registered in
 * onActivityCreated and unregistered in onDestroyView, and these calls must stay paired.
 */
package com.talridex.ui.seach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.SeachTopicAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.SearchDiscussList;
import com.talridex.entity.WkReturnSearchDiscussListData;
import com.talridex.entity.v2.WkSubmitShareCollectInfo;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class SeachTopicFragment extends SeachBasicFragment implements
		OnLoadMoreListener, OnRefreshListener {
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Context context;
	private final int typeCount = 3;
	SeachTopicAdapter adapter;
	/**
	 * 热门话题列表
	 */
	List<SearchDiscussList> topics = new ArrayList<SearchDiscussList>();
	/**
	 * 加载更多话题的数据
	 */
	List<SearchDiscussList> loadMoreList;
	/**
	 * 0 means the result replaces topics; 1 means it goes to loadMoreList. It is set before the
	 * load thread starts and read by handleTopicResult.
	 */
	int loadMode = 0;
	/**
	 * Must be a valid index into topics before any collect, cancel or share task or buildShareInfo
	 * runs; otherwise get throws IndexOutOfBoundsException.
	 */
	int selectedIndex;
	ShareDialog helper;
	private int userType = 0;

	Runnable loadTask = new TopicLoadTask(this);
	Handler handler = new TopicMessageHandler(this);
	Runnable shareTask = new TopicDeleteTask(this);
	Runnable collectTask = new CollectTopicTask(this);
	Runnable cancelTask = new CancelCollectTask(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// userType stays 0 unless the global USER_TYPE is 1 when the activity is created;
		// SeachFragment.onResume sets USER_TYPE back to 0.
		if (WkApplication.USER_TYPE == 1) {
			userType = 1;
		}
		// Kept as the activity so background tasks, error texts and the receiver can use it after
		// this point.
		context = getActivity();
		prefs = PreferenceUtil.getPrefs(context);
		prefsEditor = PreferenceUtil.getPrefsEditor(context);
		
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

		// The adapter shares the topics list and receives the handler, so it can post messages to
		// this fragment.
		adapter = new SeachTopicAdapter(getActivity(), topics,
				imageLoader, handler);
		listView.setAdapter(adapter);
		updateLoadMore(topics);
		// An empty list triggers an automatic refresh on first display.
		if (null == topics || 0 == topics.size()) {
			listView.refreshInBackground();
		}
		this.registerRefreshReceiver();
		this.headerLayout.setOnClickListener(new ClearSearchClickListener(
				this));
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
	 * Ends both the refresh and the load-more indicators, whichever one was running.
	 */
	final void finishLoading() {
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	public void scrollToTop() {
		listView.refreshInBackground();
		listView.setSelection(0);
	}

	/**
	 * A full page of 20 means more may exist. For example, 20 items turn load-more on, while 7
	 * turn it off and hide the footer. A null list leaves the state unchanged.
	 */
	void updateLoadMore(List<SearchDiscussList> list) {
		if (null != list) {
			if (list.size() == 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		}
	}

	/**
	 * A null list means the request failed (state 1); a non-null empty list means there were no
	 * results (state 2).
	 */
	public void updateEmptyState(List<SearchDiscussList> topics) {
		if (topics == null) {// 网络请求失败
			setEmptyState(1);
		} else { // 无数据
			setEmptyState(2);
		}
	}

	/**
	 * The icon and text follow the argument, but the header's visibility depends on the topics
	 * field: it is visible when topics is null or empty and gone otherwise.
	 */
	void setEmptyState(int loadMode) {
		if (loadMode == 1) {
			emptyImage.setImageResource(R.drawable.empty_error);
			emptyText.setText(context
					.getString(R.string.empty_state_no_network));
		} else {
			emptyImage.setImageResource(R.drawable.empty_topic);
			emptyText.setText("暂无相关话题");
		}
		if (topics == null || topics.size() == 0) {
			headerLayout.setVisibility(View.VISIBLE);
		} else {
			headerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the load thread. It only stores the list and posts what 21 (replace), 20 (append) or
	 * 28 (error with message), leaving all view changes to the handler.
	 */
	void handleTopicResult(WkReturnSearchDiscussListData hotTopicList) {
		if (null != hotTopicList) {
			if (WkApi.getStatusCode(hotTopicList.getStatusInfo()) == 1) {
				if (loadMode == 0) {
					topics = hotTopicList.getList();// 总列表
					handler.sendEmptyMessage(21);// 数据初始化
				} else {
					loadMoreList = hotTopicList.getList();
					handler.sendEmptyMessage(20);// 加载更多
				}
			} else {
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(context,
						hotTopicList.getStatusInfo());
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(context, null);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onRefresh() {
		// loadMode is set before the thread starts because handleTopicResult reads it when the
		// result arrives.
		loadMode = 0;
		new Thread(loadTask).start();
	}

	@Override
	public void onLoadMore() {
		loadMode = 1;
		new Thread(loadTask).start();
	}

	/**
	 * Serializes the share info with flag 2 through Gson; CollectTopicTask sends this JSON.
	 */
	final String getTopicsJson() {
		WkSubmitShareCollectInfo shareInfo = buildShareInfo(2);
		Gson gson = new Gson();
		return gson.toJson(shareInfo);
	}

	/**
	 * Picks the image from the first image URL, or from the video image if there is none. Flag 1
	 * keeps the full image and the short URL; any other flag, e.g. 2, uses the small image path
	 * and the full URL. The plain-text form of the content is sent next to the original.
	 */
	WkSubmitShareCollectInfo buildShareInfo(int flag) {
		SearchDiscussList trends = topics.get(selectedIndex);
		String imageUrl = "";
		if (trends.getImageUrl().size() == 0) {
			imageUrl = "";
		} else {
			imageUrl = trends.getImageUrl().get(0);
		}
		String image = "";
		if (StringUtil.isEmpty(imageUrl)) {
			image = trends.getVideoImageUrl();
		} else {
			image = (flag == 1) ? imageUrl
					: ImageUtils.getSmallImagePath(imageUrl);
		}

		String url = (flag == 1) ? trends.getShortUrl()
				: trends.getUrl();

		return new WkSubmitShareCollectInfo(LoginSuccessInfo.getInstance(
				context).getUserInfoId(), trends.getDiscussId(), image, url,
				trends.getContent(), flag, trends.getName(),
				StringUtil.toPlainText(trends.getContent()),
				trends.getUserInfoId(), userType);
	}

	/**
	 * Created with the fragment, so registerRefreshReceiver and onDestroyView act on the same
	 * receiver object.
	 */
	private BroadcastReceiver refreshReceiver = new RefreshTopicReceiver(this);

	public void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_AllPage");
		filter.addAction("login_to_refresh");
		context.registerReceiver(refreshReceiver, filter);
	}

	@Override
	public void onDestroyView() {
		// Unregisters through the same context used in registerRefreshReceiver, before the view is
		// torn down.
		context.unregisterReceiver(refreshReceiver);
		super.onDestroyView();
	}

}
