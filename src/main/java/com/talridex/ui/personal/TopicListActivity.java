/*
 * Shows discussion topics as a paged list and handles praise, collect and share actions on its
 * rows. onRefresh sets offset to 0 and onLoadMore sets it to the number of rows held, and both
 * start refreshTask on a new thread. handleTopicData converts the reply into DiscussList rows,
 * refilling topics for the first page or moreTopics for later ones, and posts what 0, 1 or 3 to
 * handler. onPraiseResult and onCollectResult post 25, 26 or 24. A receiver for the
 * refresh_AllPage broadcast is registered in onCreate and released in onDestroy.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.LoginUserActivity;
import com.talridex.adapter.HomeBbsAdapter;
import com.talridex.entity.DiscussList;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnMyDiscussData;
import com.talridex.entity.WkSubmitPraiseInfo;
import com.talridex.entity.v2.WkSubmitShareCollectInfo;
import com.talridex.widget.CustomListView;
import com.talridex.api.WkApi;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceHelper;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import com.talridex.activity.R;

public class TopicListActivity extends BasicLisetActivity implements OnRefreshListener, OnLoadMoreListener {

	List<DiscussList> topics;
	List<DiscussList> moreTopics;
	int pageIndex;
	Handler handler;
	Runnable loadTask;
	Runnable refreshTask;
	HomeBbsAdapter adapter;
	ProgressDialog progressDialog;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Created with this at construction. It is registered in registerRefreshReceiver and must stay
	 * the same object so onDestroy can unregister it.
	 */
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	public TopicListActivity() {
		super();

		topics = new ArrayList<DiscussList>();
		moreTopics = new ArrayList<DiscussList>();
		pageIndex = 0;
		// The same handler is also passed to HomeBbsAdapter in setupList.
		handler = new TopicListHandler(this);
		loadTask = new TopicLoadTask(this);
		refreshTask = new TopicRefreshTask(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceHelper.getPreferences(this);
		prefsEditor = PreferenceHelper.getEditor(this);
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		setupList();
		((CustomListView) listView).refreshInBackground();// 让listview从头刷新
		// 注册广播刷新首页bbs
		registerRefreshReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName()); // 统计界面，保证 onPageEnd
																// 在onPause
																// 之前调用,因为 onPause
																// 中会保存信息
		MobclickAgent.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart comes before onResume here, the reverse of the order used in onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, pairing with the registration made in onCreate.
		// Android throws IllegalArgumentException when unregistering a receiver that was never
		// registered.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	void updateEmptyView(int flag) {
		if (flag == 1) {
			emptyIcon.setImageResource(R.drawable.draw_orange_dark_3);
			emptyText.setText(getString(com.talridex.activity.R.string.network_failure));
		} else {
			emptyIcon.setImageResource(R.drawable.draw_graygray_30);
			emptyText.setText("暂无话题");
		}
		// Visibility follows topics alone. flag only picks the failure or no-topics look.
		if (topics == null || topics.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void setupList() {

		((CustomListView) listView).setOnRefreshListener(this);
		((CustomListView) listView).setOnLoadListener(this);

		// The adapter gets topics itself, so every later change to it goes through clear and add
		// rather than reassignment.
		adapter = new HomeBbsAdapter(this, TopicListActivity.class.getSimpleName(), topics, handler, 0);
		((CustomListView) listView).setAdapter(adapter);
		// topics is still empty here. Size 0 is not 20, so load-more starts off and the footer
		// hidden until a full page arrives.
		updateFooter(topics);

		// 标题右侧按钮事件
		titleBar.setBtnRightOnclickListener(new RightButtonListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 处理我的话题列表结果
	 * 
	 * @param topics
	 */
	void handleTopicData(WkReturnMyDiscussData topics) {
		// The parameter shadows the field, so the displayed list is reached as this.topics
		// throughout.
		if (topics != null) {
			if (WkApi.getStatusCode(topics.getStatusInfo()) == 1) {
				if (offset == 0) {
					// Cleared and refilled in place. The list object given to HomeBbsAdapter stays
					// the same, and each server bean is copied into a new DiscussList.
					this.topics.clear();
					List<WkReturnMyDiscussData.DiscussListData> beans = topics.getList();
					if (beans != null) {
						for (WkReturnMyDiscussData.DiscussListData bean : beans) {
							DiscussList dis = new DiscussList(bean.getDiscussId(), bean.getUserInfoId(),
									bean.getHeadImage(), bean.getUserName(), bean.getAddress(), bean.getContent(),
									bean.getImageUrl(), bean.getPraiseCount(), bean.getCommentCount(),
									bean.getCollectCount(), bean.getIsPraise(), bean.getIsCollect(),
									bean.getVideoImageUrl(), bean.getVideoUrl(), bean.getUrl(), bean.getShortUrl(),
									bean.getUpdateTime(), bean.getUserType(), 0);
							this.topics.add(dis);
						}
					}
					handler.sendEmptyMessage(0);
				} else {
					// Cleared first so moreTopics holds only the latest page, never earlier ones.
					moreTopics.clear();
					List<WkReturnMyDiscussData.DiscussListData> beans = topics.getList();
					if (beans != null) {
						for (WkReturnMyDiscussData.DiscussListData bean : beans) {
							DiscussList dis = new DiscussList(bean.getDiscussId(), bean.getUserInfoId(),
									bean.getHeadImage(), bean.getUserName(), bean.getAddress(), bean.getContent(),
									bean.getImageUrl(), bean.getPraiseCount(), bean.getCommentCount(),
									bean.getCollectCount(), bean.getIsPraise(), bean.getIsCollect(),
									bean.getVideoImageUrl(), bean.getVideoUrl(), bean.getUrl(), bean.getShortUrl(),
									bean.getUpdateTime(), bean.getUserType(), 0);
							moreTopics.add(dis);
						}
					}
					handler.sendEmptyMessage(1);
				}
			} else {
				Message msg = new Message();
				msg.what = 3;
				// The error code is turned into a String by concatenation. A null reply sends an
				// empty string, and both use what 3.
				msg.obj = topics.getStatusInfo().getErrorCode() + "";
				handler.sendMessage(msg);
			}

		} else {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = "";
			handler.sendMessage(msg);
		}
	}

	final void startCollectRequest(int position) {
		// DialogUtil receives the current progressDialog, and its result replaces the field, so
		// one field tracks the dialog across requests.
		progressDialog = DialogUtil.showProgressDialog(this, progressDialog);
		new TopicPraiseThread(this, position).start();
	}

	/**
	 * 文章收藏/取消收藏
	 * 
	 * @param position
	 * @param collect
	 */
	void toggleCollect(int position, int collect) {
		// A user id of 0 sends the user to the login screen and starts no request.
		if (LoginSuccessInfo.getInstance(this).getUserInfoId() == 0) {
			startActivity(new Intent(this, LoginUserActivity.class));
		} else {
			// 取消收藏
			if (topics.get(position).getIsCollect() == 1) {
				// An item with isCollect 1 gets a cancel request. Any other value, say 0 at
				// position 3, starts TopicCollectThread(this, 3, collect).
				progressDialog = DialogUtil.showProgressDialog(this, progressDialog);
				new CancelCollectThread(this, position).start();
			} else if (LoginSuccessInfo.getInstance(this).getUserInfoId() != 0) {
				progressDialog = DialogUtil.showProgressDialog(this, progressDialog);
				new TopicCollectThread(this, position, collect).start();
			} else {
				startActivity(new Intent(this, LoginUserActivity.class));
			}
		}
	}

	/**
	 * 点赞/取消点赞结果处理
	 * 
	 * @param status
	 * @param num
	 */
	void onPraiseResult(StatusInfo status, int num) {
		if (status != null) {
			// Only status code 1 posts 25 with num. Any other code, or a null status, posts 24.
			if (WkApi.getStatusCode(status) == 1) {
				// 点赞成功或取消点赞成功，更新赞的状态和数量
				Message msg = new Message();
				msg.obj = num;
				msg.what = 25;
				handler.sendMessage(msg);
			} else {
				// 点赞失败或取消点赞失败
				handler.sendEmptyMessage(24);
			}
		} else {
			// 点赞失败或取消点赞失败
			handler.sendEmptyMessage(24);
		}
	}

	/**
	 * 文章收藏/取消收藏结果处理
	 * 
	 * @param status
	 * @param position
	 */
	void onCollectResult(StatusInfo status, int position) {
		if (status != null) {
			// Success posts 26 with the row position. A failed or missing status posts the same 24
			// used for praise.
			if (WkApi.getStatusCode(status) == 1) {
				// 收藏成功或取消收藏成功
				Message msg = new Message();
				msg.obj = position;
				msg.what = 26;
				handler.sendMessage(msg);
			} else {
				// 收藏或取消收藏失败
				handler.sendEmptyMessage(24);
			}
		} else {
			// 收藏或取消收藏失败
			handler.sendEmptyMessage(24);
		}

	}

	/**
	 * 文章分享
	 * 
	 * @param position
	 * @param id
	 * @return
	 */
	WkSubmitShareCollectInfo buildShareInfo(int position, int id) {
		// The first image is used if there is one. An empty result falls back to the video
		// thumbnail.
		List<String> imgUrl = topics.get(position).getImageUrl();
		String url = "";
		if (imgUrl != null && imgUrl.size() > 0) {
			url = imgUrl.get(0);
		}
		// 如果图片为空则为视频类型
		if (StringUtil.isEmpty(url)) {
			url = topics.get(position).getVideoImageUrl();
		} else if (id != 1) {
			url = ImageUtils.getSmallImagePath(url);
		}
		String shareUrl;
		if (id == 1) {
			shareUrl = topics.get(position).getShortUrl();
		} else {
			shareUrl = topics.get(position).getUrl();
		}
		return new WkSubmitShareCollectInfo(LoginSuccessInfo.getInstance(this).getUserInfoId(), topics
				.get(position).getDiscussId(), url, shareUrl, topics.get(position).getContent(), id, topics
				.get(position).getName(), StringUtil.formatContent(topics.get(position).getContent()), topics
				.get(position).getUserInfoId(), 0);
	}

	/**
	 * 用户点赞请求参数
	 * 
	 * @param i
	 * @return
	 */
	final String buildPraiseJson(int i) {
		// Combines the row's discussId, the device id and the user id into the praise request,
		// serialised by Gson.
		WkSubmitPraiseInfo docPraise = new WkSubmitPraiseInfo(6, topics.get(i).getDiscussId(),
				CommonUtils.getDeviceId(this), LoginSuccessInfo.getInstance(this).getUserInfoId());
		Gson json = new Gson();
		return json.toJson(docPraise);
	}

	@Override
	public void onRefresh() {
		// offset is read again in handleTopicData, so it must be set before the thread starts.
		offset = 0;
		new Thread(refreshTask).start();
	}

	@Override
	public void onLoadMore() {
		// Load-more runs the same refreshTask as refresh. Only the offset, here the number of rows
		// held, differs.
		offset = topics.size();
		new Thread(refreshTask).start();
	}

	final void finishLoading() {
		((CustomListView) listView).onRefreshComplete();
		((CustomListView) listView).onLoadComplete();
	}

	void updateFooter(List<DiscussList> users) {
		if (users != null) {
			// A full page of 20 allows load-more. Fewer rows disable it and hide the footer, and
			// null changes nothing.
			if (users.size() == 20) {
				((CustomListView) listView).setCanLoadMore(true);
			} else {
				((CustomListView) listView).setCanLoadMore(false);
				((CustomListView) listView).hideFooter();
			}
		}
	}

	public void registerRefreshReceiver() {
		// 注册刷新bbs广播
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with exactly this action string reach refreshReceiver.
		filter.addAction("refresh_AllPage");
		registerReceiver(refreshReceiver, filter);
	}

}
