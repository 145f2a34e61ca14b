/*
 * Shows one topic's discussions below a rich-text header, with pull-to-refresh and paging by
 * offset, all updated through one Handler. handleDiscussList, handlePraiseResult and
 * handleCollectResult turn server replies into message codes. The handler then edits discussList
 * and the adapter, and any code without a case goes to a TopicHomeHandler. onComplete reloads from
 * offset 0 and onChanged loads the next page. The broadcast receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.talridex.ui.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.ReportActivity;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.HomeBbsAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.DiscussList;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnDiscussListData;
import com.talridex.entity.WkReturnTopicBasicData;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.entity.WkSubmitPraiseInfo;
import com.talridex.entity.v2.WkSubmitShareCollectInfo;
import com.talridex.ui.personal.CommentActivity;
import com.talridex.ui.personal.CommentListActivity;
import com.talridex.ui.personal.TopicCommentListActivity;
import com.talridex.ui.personal.TopicDetailsActivity;
import com.talridex.util.AnimationUtil;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomListViewSecond;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnChangeListener;
import com.talridex.widget.OnCompleteListener;
import com.talridex.widget.OnScrollListener;
import com.talridex.widget.ShareDialog;
import com.talridex.widget.TransparentTitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题首页界面
 */

public class TopicHomeActivity extends ActivityBackupSupport implements
		TextWatcher, View.OnKeyListener, OnChangeListener, OnCompleteListener,
		OnScrollListener {
	Context context;
	TransparentTitleBarView titleBar; // 标题头
	CustomListViewSecond listView; // 列表
	HomeBbsAdapter adapter; // bbs适配器
	ShareDialog shareDialog;

	protected RelativeLayout emptyLayout;
	protected ImageView emptyIcon;
	protected TextView emptyText;
	
	private ImageView titleRightImage;

	ProgressDialog progressDialog;
	RelativeLayout headerView;

	/**
	 * handleDiscussList replaces this reference on a first-page result, so the adapter must be
	 * rebuilt afterwards, as case 21 does.
	 */
	List<DiscussList> discussList = new ArrayList<DiscussList>();
	/**
	 * Restored into discussList by afterTextChanged when the keyword is cleared, then set back to
	 * null.
	 */
	private List<DiscussList> savedDiscussList;
	/**
	 * Holds the latest later page until case 20 appends it to discussList.
	 */
	List<DiscussList> replyDiscussList;

	/**
	 * Cleared on every full reload and set again only by handleTopicBasic on status code 1.
	 */
	WkReturnTopicBasicData.TopicBasicInfo basicInfo = null;

	/**
	 * Shared by share and comment results; a later click overwrites it, so a result arriving
	 * after another click updates that row. Collect results carry their row in msg.obj.
	 */
	int pendingPosition; // 当前点击条目
	/**
	 * Set to 0 by onComplete and to the current row count by onChanged before the load runnable
	 * starts.
	 */
	int pageOffset = 0;

	SharedPreferences prefs; // 缓存机制
	SharedPreferences.Editor prefsEditor;

	/** 消息 */
	private final int MSG_TOPIC_BASIC = 4; // 刷新话题基础信息
	/**
	 * Codes 1, 4 and 5 have no case of their own in handler and reach TopicHomeHandler through
	 * default.
	 */
	private final int MSG_DISCUSS_LIST = 5;
	private final int MSG_REFRESH = 1;

	String topicTitle;
	String keyword = "";
	/**
	 * 1 when the application's USER_TYPE is 1, otherwise 0; passed as the last argument of the
	 * share info.
	 */
	private int userType = 0;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Load-more state here is judged on the fetched page, while case 21 judges the whole
			// replaced list.
			case 20:// 加載
				refreshListView();
				if (replyDiscussList != null) {
					discussList.addAll(replyDiscussList);
					adapter.notifyDataSetChanged();
					updateLoadMoreState(replyDiscussList);
				}
				break;
			case 21:
				updateLoadMoreState(discussList);
				// A new adapter is needed because discussList now points at the list from the
				// reply, not the one the old adapter was given.
				adapter = new HomeBbsAdapter(TopicHomeActivity.this,
						TopicHomeActivity.class.getSimpleName(), discussList,
						handler, 1);
				listView.setAdapter(adapter);
				refreshListView();
				updateEmptyView(2);
				break;
			// Praise and collect failures arrive here with the text "提交失败".
			case 24: // 提交失败
				refreshListView();
				updateLoadMoreState(discussList);
				if (StringUtil.hasValue(msg.obj)) {
					String str = (String) msg.obj;
					DialogUtil.showToast(TopicHomeActivity.this, str);
				}
				break;
			case 25: // 分享成功
				// The share count of the row at pendingPosition goes up by one, for example 7
				// becomes 8; msg.obj is not read.
				discussList.get(pendingPosition).setShareCount(
						discussList.get(pendingPosition).getShareCount() + 1);
				adapter.notifyDataSetChanged();
				break;
			case 26: // 收藏成功
				DialogUtil.showToast(TopicHomeActivity.this, "收藏成功");
				// The row comes from msg.obj, the position handleCollectResult boxed as an
				// Integer.
				discussList.get((Integer) msg.obj).setIsCollect(1);
				adapter.notifyDataSetChanged();
				break;
			case 28:
				// 加载失败：同 TopicHomeHandler，显示网络错误并收起刷新头
				updateEmptyView(1);
				refreshListView();
				updateLoadMoreState(discussList);
				if (StringUtil.hasValue(msg.obj)) {
					String str = (String) msg.obj;
					DialogUtil.showToast(TopicHomeActivity.this, str);
				}
				break;
			case 29:
				String smallImageUrl;
				// msg.obj must be an Integer row index; a null image list is treated like an
				// empty one.
				pendingPosition = (Integer) msg.obj;
				if (discussList.get(pendingPosition).getImageUrl() == null
						|| discussList.get(pendingPosition).getImageUrl().size() == 0) {
					smallImageUrl = "";
				} else {
					smallImageUrl = discussList.get(pendingPosition)
							.getImageUrl().get(0);
				}
				if (StringUtil.isEmpty(smallImageUrl)) {
					smallImageUrl = discussList.get(pendingPosition)
							.getVideoImageUrl();
				}
				com.talridex.entity.WkSubmitShareCollectInfo info = new com.talridex.entity.WkSubmitShareCollectInfo(
						LoginSuccessInfo.getInstance(TopicHomeActivity.this)
								.getUserInfoId(),
						4,
						discussList.get(pendingPosition).getDiscussId(),
						smallImageUrl,
						discussList.get(pendingPosition).getShortUrl(),
						discussList.get(pendingPosition).getContent(), 1,
						discussList.get(pendingPosition).getName(),
						discussList.get(pendingPosition).getTitle(),
						discussList.get(pendingPosition).getUserInfoId());
				// The dialog gets the handler and the row index so its result can come back as a
				// message.
				shareDialog = new ShareDialog(TopicHomeActivity.this, info,
						discussList.get(pendingPosition).getUrl(), null,
						handler, pendingPosition);
				break;
			case 32:// 修改評論數量
				// Adds one comment to the row pendingPosition points at, set by case 29 or case
				// 33.
				discussList.get(pendingPosition).setCommentCount(
						discussList.get(pendingPosition).getCommentCount() + 1);
				adapter.notifyDataSetChanged();
				break;
			case 33:// 比较评论数量，跳转到相应地页面
				pendingPosition = (Integer) msg.obj;
				// No comments yet opens the write page; otherwise the topic comment list gets the
				// row as a DiscussDetail.
				if (discussList.get(pendingPosition).getCommentCount() == 0) {
					Intent intent = new Intent(TopicHomeActivity.this,
							CommentActivity.class);
					intent.putExtra("type", 6);
					intent.putExtra("typeId",
							discussList.get(pendingPosition).getDiscussId());
					startActivity(intent);
				} else {
					Intent intent = new Intent(TopicHomeActivity.this,
							TopicCommentListActivity.class);
					intent.putExtra("data",
							TopicDetailsActivity.fromDiscussList(discussList.get(pendingPosition)));
					startActivity(intent);
				}
				break;
			case 38: // 收藏取消成功
				DialogUtil.showToast(TopicHomeActivity.this, "取消成功");
				// Unlike case 26, the uncollected row is taken from pendingPosition, not from
				// msg.obj.
				discussList.get(pendingPosition).setIsCollect(0);
				adapter.notifyDataSetChanged();
				break;
			case 39:// 举报
				int postion = (Integer) msg.obj;

				if (discussList.get(postion) != null) {
					// Report uses type 6 with the author's id and the discussion id; the first
					// image is attached only if the list has one.
					WkSubmitComplaintInfo complaintInfo = new WkSubmitComplaintInfo();
					complaintInfo.setBeInformerUserInfoId(discussList.get(
							postion).getUserInfoId()); // 被举报人id
					complaintInfo.setType(6);
					complaintInfo
							.setTypeId(discussList.get(postion).getDiscussId());
					Intent intent = new Intent(TopicHomeActivity.this,
							ReportActivity.class);
					intent.putExtra("info", complaintInfo);
					intent.putExtra("name", discussList.get(postion)
							.getName());
					if (discussList.get(postion).getImageUrl() != null
							&& discussList.get(postion).getImageUrl().size() > 0) {
						intent.putExtra("image", discussList.get(postion)
								.getImageUrl().get(0));
					}
					intent.putExtra("content", discussList.get(postion)
							.getContent());
					startActivity(intent);
				}
				break;
			case 200:
				adapter.notifyDataSetChanged();
				break;
			default:
				// 1、4、5、22、23、27、35 等由完整版的 TopicHomeHandler 处理
				new TopicHomeHandler(TopicHomeActivity.this).handleMessage(msg);
				break;
			}

		}
	};

	/**
	 * Both runnables run on new plain threads; onComplete and onChanged start loadRunnable.
	 */
	Runnable refreshRunnable = new TopicDeleteTask(this);
	Runnable loadRunnable = new TopicDataLoadTask(this);
	private BroadcastReceiver receiver = new TopicRefreshReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		if (WkApplication.USER_TYPE == 1) {
			userType = 1;
		}
		setContentView(R.layout.activity_topic_home);
		prefs = PreferenceUtil.getPrefs(this);
		prefsEditor = PreferenceUtil.getPrefsEditor(this);

		// Read before initViews, because the header text is built from it.
		topicTitle = (String) this.getIntent().getSerializableExtra("topicTitle");
		initViews();
		registerReceivers();
		setIsCloseView(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();

	}

	/**
	 * Exactly 20 rows means a full page, so more may exist. For example, 20 enables load-more,
	 * while 13 disables it and removes the footer. A list of 40 also counts as not 20 and disables
	 * it, and null changes nothing.
	 */
	void updateLoadMoreState(List<DiscussList> houseList) {
		if (houseList != null) {
			if (houseList.size() == 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.removeFooter();
			}
		}
	}

	/**
	 * The empty view lives inside the list header, so it scrolls with the topic text. The loading
	 * dialog is shown before onComplete starts the first load.
	 */
	private void initViews() {
		// 標題部分
		titleBar = (TransparentTitleBarView) findViewById(R.id.titlebar_home_topic);
		titleBar.setBtnLeft(R.drawable.title_back_ico);
		titleRightImage = titleBar.getBtnRight();
		titleRightImage.setImageResource(0);
		titleRightImage.setVisibility(View.GONE);
		titleBar.setTitleText("话题");
		titleBar.setBtnLeftOnclickListener(new BackClickListener(this));
		titleBar.setBtnRightOnclickListener(new ReloadClickListener(this));
		// 列表部分

		headerView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.layout_home_bbs_topic_header, null);
		// 设置话题头
		TextView tvContent = (TextView) headerView.findViewById(R.id.tv_home_bbs_topic_content);
		// The last argument is 18dp converted to pixels for this device.
		RichTextUtil.setRichText(this, topicTitle, tvContent, CommonUtils.dpToPx(this, 18.0F));

		// 设置空视图
		emptyLayout = (RelativeLayout) headerView.findViewById(R.id.empty);
		emptyIcon = (ImageView) emptyLayout.findViewById(R.id.iv_empty_icon);
		emptyText = (TextView) emptyLayout.findViewById(R.id.tv_empty_text);

		listView = (CustomListViewSecond) findViewById(R.id.lv_home_bbs_topic);
		listView.setOnRefreshViewListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.addHeaderView(headerView);
		RelativeLayout footerLayoutSecond = (RelativeLayout) headerView
				.findViewById(R.id.lay_loading_footer);
		listView.setHeaderView(TopicHomeActivity.this, footerLayoutSecond);
		listView.setCanLoadMore(false);
		adapter = new HomeBbsAdapter(TopicHomeActivity.this,
				TopicHomeActivity.class.getSimpleName(), discussList, handler,
				1);
		listView.setAdapter(adapter);
		progressDialog = DialogUtil.showLoading(this, progressDialog);
		// 获取数据
		onComplete();
		emptyLayout.setOnClickListener(new ConfirmClickListener(this));
	}

	/**
	 * Mode 1 shows the network error icon and text, and any other mode shows the no-topics text.
	 * Visibility depends only on whether discussList is null or empty, not on the mode.
	 */
	void updateEmptyView(int mode) {
		if (mode == 1) {
			emptyIcon.setImageResource(R.drawable.icon_empty_error);
			emptyText.setText(getString(R.string.neterror_tip));
		} else {
			emptyIcon.setImageResource(R.drawable.icon_empty_empty);
			emptyText.setText("暂无相关话题");
		}
		if (discussList != null && discussList.size() != 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	final void startPraise(int position) {// 点赞
		// The submit dialog is shown before the worker thread starts; its result comes back
		// through handlePraiseResult.
		progressDialog = DialogUtil.showSubmitDialog(this, progressDialog);
		Thread thread = new TopicPraiseThread(this, position);
		thread.start();
	}

	// 收藏、取消收藏
	void handleCollectClick(int position, int type) {
		if (LoginSuccessInfo.getInstance(this).getUserInfoId() == 0) {
			Intent intent = new Intent(this, LoginUserActivity.class);
			startActivity(intent);
		} else {
			if (discussList.get(position).getIsCollect() == 1) {
				progressDialog = DialogUtil.showSubmitDialog(this,
						progressDialog);
				Thread thread = new TopicUncollectThread(this, position);
				thread.start();
			} else {// 收藏
				if (LoginSuccessInfo.getInstance(this).getUserInfoId() == 0) {
					Intent intent = new Intent(this, LoginUserActivity.class);
					startActivity(intent);
				} else {
					progressDialog = DialogUtil.showSubmitDialog(this,
							progressDialog);
					Thread thread = new TopicCollectThread(this, position, type);
					thread.start();
				}
			}
		}
	}
	// 处理点赞
	void handlePraiseResult(StatusInfo praiseInfo, int position) {
		if (praiseInfo != null) {
			if (WkApi.getStatusCode(praiseInfo) == 1) {
				Message shareMessage = new Message();
				shareMessage.obj = position;
				shareMessage.what = 25;// 分享成功
				handler.sendMessage(shareMessage);
			} else {
				Message failMessage = new Message();
				failMessage.obj = "提交失败";
				failMessage.what = 24;
				handler.sendMessage(failMessage);
			}
		} else {
			Message failMessage = new Message();
			failMessage.obj = "提交失败";
			failMessage.what = 24;
			handler.sendMessage(failMessage);
		}
	}
	// 处理是否收藏
	void handleCollectResult(StatusInfo collectInfo, int position) {
		if (collectInfo != null) {
			if (WkApi.getStatusCode(collectInfo) == 1) {
				Message collectMessage = new Message();
				collectMessage.obj = position;
				collectMessage.what = 26;
				handler.sendMessage(collectMessage);
			} else {
				Message failMessage = new Message();
				failMessage.obj = "提交失败";
				failMessage.what = 24;
				handler.sendMessage(failMessage);
			}
		} else {
			Message failMessage = new Message();
			failMessage.obj = "提交失败";
			failMessage.what = 24;
			handler.sendMessage(failMessage);
		}
	}
	// 构建分享收藏Bean
	WkSubmitShareCollectInfo buildShareInfo(int position, int type) {
		String smallImageUrl;
		List<String> imageList = discussList.get(position).getImageUrl();
		if (imageList == null || imageList.size() <= 0) {
			smallImageUrl = "";
		} else {
			smallImageUrl = imageList.get(0);
		}
		if (StringUtil.isEmpty(smallImageUrl)) {
			smallImageUrl = discussList.get(position).getVideoImageUrl();
		} else {
			smallImageUrl = type == 1 ? smallImageUrl : ImageUtils
					.getSmallImagePath(smallImageUrl);
		}
		String url = type == 1 ? discussList.get(position).getShortUrl()
				: discussList.get(position).getUrl();
		return new WkSubmitShareCollectInfo(
				LoginSuccessInfo.getInstance(this)
						.getUserInfoId(), 
				discussList.get(position).getDiscussId(),
				smallImageUrl, url,
				discussList.get(position).getContent(), type,
				discussList.get(position).getName(),
				StringUtil.stripHtml(discussList.get(position).getContent()),
				discussList.get(position).getUserInfoId(),
				userType);
	}

	//点赞
	final String buildPraiseJson(int position) {

		// The praise request uses type 6 with the discussion id, this device's id and the user id,
		// serialized to JSON with Gson.
		WkSubmitPraiseInfo request = new WkSubmitPraiseInfo(6,
				discussList.get(position).getDiscussId(),
				CommonUtils.getDeviceId(this),
				LoginSuccessInfo.getInstance(this)
						.getUserInfoId());
		Gson gson = new Gson();
		return gson.toJson(request);
	}

	// 处理话题基础数据
	void handleTopicBasic(WkReturnTopicBasicData data) {
		if (data != null && WkApi.getStatusCode(data.getStatusInfo()) == 1) {
			basicInfo = data.getBasicInfo();
			handler.sendEmptyMessage(MSG_TOPIC_BASIC);
		}
	}

	/**
	 * offset is the page offset the request was sent with. Any failure posts 28, and a null reply
	 * gets its text from getErrorMessage with a null StatusInfo.
	 */
	void handleDiscussList(WkReturnDiscussListData data, int offset) {
		if (data != null) {
			if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
				// The offset the request was sent with decides the branch, so a refresh started
				// while a load-more is on its way does not turn that page into the whole list.
				if (offset == 0) {
					discussList = data.getList();
					handler.sendEmptyMessage(21);
				} else {
					replyDiscussList = data.getList();
					handler.sendEmptyMessage(20);
				}
			} else {
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(context, data.getStatusInfo());
				msg.what = 28;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.obj = WkApi.getErrorMessage(context, (StatusInfo) null);
			msg.what = 28;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Ends both indicators at once: the pull-to-refresh header and the load-more footer.
	 */
	final void refreshListView() {
		listView.resetHeader();
		listView.onLoadComplete();
	}

	@Override
	public void onComplete() {
		// A full reload restarts at offset 0, and basicInfo is cleared so stale topic data is not
		// kept.
		pageOffset = 0;
		basicInfo = null;
		new Thread(loadRunnable).start();
	}

	@Override
	public void onChanged() {
		// The next page starts after the rows already shown, for example 20 rows give offset 20.
		pageOffset = discussList.size();
		new Thread(loadRunnable).start();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Acts only when the text becomes empty while a keyword was set. It restores
		// savedDiscussList and rebuilds the adapter on it.
		if (s.length() == 0 && !StringUtil.isEmpty(keyword)) {
			keyword = "";
			discussList = savedDiscussList;
			savedDiscussList = null;
			adapter = new HomeBbsAdapter(TopicHomeActivity.this,
					TopicHomeActivity.class.getSimpleName(), discussList,
					handler, 1);
			listView.setAdapter(adapter);
			updateEmptyView(2);
			updateLoadMoreState(discussList);
			refreshListView();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_UP:
				break;

			case KeyEvent.ACTION_DOWN:
				break;

			default:
				break;
			}
		}
		// Returns false for every key, so the event is never consumed here.
		return false;
	}

	public void registerReceivers() {
		// Only refresh_AllPage and login_to_refresh are registered, so the receiver hears no other
		// actions.
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_AllPage");
		filter.addAction("login_to_refresh");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onScroll(int state, float rate) {
		if (titleRightImage != null) {
			// States 0 and 1 scale the reload icon by rate, and 1 also makes it visible. State 2
			// starts the loading animation, and 3 stops it and hides the icon. Any other state
			// does nothing.
			switch (state) {
			case 0:
				titleRightImage.setImageResource(R.drawable.title_reload_invert_ico_one);
				AnimationUtil.scaleAnimation(titleRightImage, rate, rate, .5F, .5F,
						100);
				break;
			case 1:
				titleRightImage
						.setImageResource(R.drawable.title_reload_invert_ico_one);
				titleRightImage.setVisibility(View.VISIBLE);
				AnimationUtil.scaleAnimation(titleRightImage, rate, rate, .5F, .5F,
						100);
				break;
			case 2:
				AnimationUtil.startLoadingAnim(context, titleRightImage);
				break;
			case 3:
				AnimationUtil.stopLoadingAnim(context, titleRightImage);
				titleRightImage.clearAnimation();
				titleRightImage.setImageResource(0);
				titleRightImage.setVisibility(View.GONE);
				break;
			}
		}
	}

}
