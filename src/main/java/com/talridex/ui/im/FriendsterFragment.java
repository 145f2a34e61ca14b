/*
 * Shows the signed-in user's friend feed in a pull-to-refresh list with an empty-state header, and
 * reuses one shared fragment instance and its inflated view when the view is recreated. Refresh
 * and load-more run loadRunnable on new threads. handleResponse turns the server reply into
 * handler messages: it replaces the list for offset 0, hands over pendingList for later pages, or
 * passes an error text. Package-visible helpers update the list, the empty header and the footer
 * state, and selectedPosition picks the entry that isPraised and buildDeleteJson act on. A
 * receiver for the logout broadcast is kept for the life of the hosting activity.
 */
package com.talridex.ui.im;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.FriendsterAdapter;
import com.talridex.api.WkApi;
import com.talridex.data.HomeCache;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnNewFriendsDynamicData;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkFriendsDynamicData;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkPraise;
import com.talridex.entity.WkSubmitDynamicDeleteInfo;
import com.talridex.widget.CommentPopupWindow;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.LinearLayoutBackupSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的朋友圈
 */
public class FriendsterFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener, View.OnKeyListener {

	protected View rootView;
	
	/**
	 * Single shared instance from getInstance; because it outlives its views, rootView and
	 * dynamicList persist between visits.
	 */
	private static FriendsterFragment instance;
	
	CustomListView listView;
	
	FriendsterAdapter adapter;
	
	/**
	 * Item offset of the next request: 0 for a refresh, or the current list size for load-more;
	 * handleResponse reads it to choose between replacing and appending.
	 */
	int pageOffset;
	
	Context context;
	
	ProgressDialog progressDialog;
	
	/**
	 * Index into dynamicList of the entry used by isPraised and buildDeleteJson; it must be in
	 * range before either is called.
	 */
	int selectedPosition;
	
	List<WkFriendsDynamicData> dynamicList = new ArrayList<WkFriendsDynamicData>();

	protected RelativeLayout emptyLayout;
	protected ImageView emptyIcon;
	protected TextView emptyTitle;
	protected TextView emptySubtitle;
	protected ImageView emptyImage;
	
	Handler handler = new FriendsterHandler(this);
	
	/**
	 * Batch from the latest page after the first, set by handleResponse before it sends message
	 * 20.
	 */
	List<WkFriendsDynamicData> pendingList;
	
	Runnable loadRunnable = new FriendsterLoadTask(this);
	
	Runnable clearRunnable = new FriendsterPraiseTask(this);

	CommentPopupWindow loadingView;

	LinearLayoutBackupSupport resizeLayout;
	
	private FriendsterLogoutReceiver logoutReceiver;
	
	Runnable fetchRunnable = new FriendsterDeleteTask(this);
	
	int tempIndex;
	
	/**
	 * Creates the shared fragment on the first call; later calls return the same object.
	 */
	public static FriendsterFragment getInstance() {
		if (instance == null)
			instance = new FriendsterFragment();
		return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A retained view is reused, but the receiver is registered against the new context. The
		// view must also leave its old parent, because Android throws when a view that already has
		// a parent is added again.
		if (rootView != null) {
			context = getActivity();
			registerLogoutReceiver();
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			initViews(inflater);
		}
		return rootView;
	}
	
	@SuppressLint("InflateParams")
	private void initViews(LayoutInflater inflater) {
		// Inflated with a null root so the view is not tied to the first container; onCreateView
		// returns it each time.
		rootView = inflater.inflate(R.layout.fragment_list_refresh, null);
		listView = (CustomListView) rootView.findViewById(R.id.listview);
		resizeLayout = (LinearLayoutBackupSupport) rootView.findViewById(R.id.layout_root);
		context = getActivity();
		
		// The empty-state layout sits in a list header, so it scrolls with the list and can show
		// above an empty feed.
		View curHeaderView = inflater.inflate(R.layout.no_message_wall, null);
		emptyLayout = (RelativeLayout)curHeaderView.findViewById(R.id.empty_view);
		emptyIcon = (ImageView) curHeaderView.findViewById(R.id.empty_icon);
		emptyTitle = (TextView) curHeaderView.findViewById(R.id.empty_title);
		emptySubtitle = (TextView) curHeaderView.findViewById(R.id.empty_subtitle);
		emptySubtitle.setVisibility(View.VISIBLE);
		emptyImage = (ImageView) curHeaderView.findViewById(R.id.empty_image);
		emptyImage.setVisibility(View.VISIBLE);

		emptyTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		listView.addHeaderView(curHeaderView);
		
		// Registered here for the first inflated view; onCreateView registers it for a new activity. It
		// needs context, which is assigned a few lines above.
		registerLogoutReceiver();
		
		emptyLayout.setOnClickListener(new FriendsterHeaderClickListener(this));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Only an empty feed triggers the blocking dialog and a background refresh; a reused
		// instance that already has items shows them at once.
		if (this.dynamicList == null || this.dynamicList.size() == 0) {
			showLoadingDialog();
		}
		
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
	}
	
	private void registerLogoutReceiver() {
		// The null check keeps at most one receiver registered, since both onCreateView and
		// initViews call this.
		if (logoutReceiver == null) {
			logoutReceiver = new FriendsterLogoutReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("connection.logout");
			context.registerReceiver(logoutReceiver, intentFilter);
		}
	}
	
	/**
	 * 修改空视图
	 */
	void updateEmptyView(int status) {
		// Status 1 selects the no-network look, which hides the subtitle and image; any other
		// value shows the empty-feed prompt. A non-empty list hides the header layout.
		if (this.dynamicList == null || this.dynamicList.size() == 0){
			emptyLayout.setVisibility(View.VISIBLE);
			if (status == 1) {
				emptySubtitle.setVisibility(View.GONE);
				emptyImage.setVisibility(View.GONE);
				emptyIcon.setImageResource(R.drawable.no_network);
				emptyTitle.setText(context.getResources().getString(R.string.empty_no_network));
			} else {
				emptySubtitle.setVisibility(View.VISIBLE);
				emptyImage.setVisibility(View.VISIBLE);
				emptyIcon.setImageResource(R.drawable.empty_img);
				emptySubtitle.setText("快把好东西");
				emptyImage.setImageResource(R.drawable.give_friends);
				emptyTitle.setText("给好友");
			}
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示加载框
	 */
	private void showLoadingDialog() {
		// Opens the progress dialog, then asks the list to refresh in the background.
		progressDialog = DialogUtil.showProgressDialog(context, progressDialog, context.getString(R.string.str_save_friendster_loading));
		listView.refreshInBackground();
	}
	
	/**
	 * 本地读取朋友圈列表
	 */
	void loadLocalData() {
		// Replaces the list with the cached feed; a null cache becomes an empty list, so later
		// size checks never see null. A new adapter is set on each call.
		this.dynamicList = HomeCache.getInstance(context).getFriendsterList();
		if (this.dynamicList == null) {
			this.dynamicList = new ArrayList<WkFriendsDynamicData>();
		}
		adapter = new FriendsterAdapter(context, this.dynamicList, handler);
		listView.setAdapter(adapter);
	}
	
	void loadDataAsync() {
		// Runs the cache task on the app's shared data executor instead of the calling thread.
		WkApplication.executorForDealData.submit(new FriendsterCacheTask(this));
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// A tab switch destroys this shared fragment too, and the feed must still be cleared on
		// logout, so the receiver goes only with its activity.
		if (logoutReceiver != null && (getActivity().isFinishing() || getActivity().isChangingConfigurations())) {
			context.unregisterReceiver(logoutReceiver);
			logoutReceiver = null;
		}
		super.onDestroy();
	}
	
	void handleResponse(WkReturnNewFriendsDynamicData data) {
		if (data != null) {
			// Status code 1 counts as success. With pageOffset 0 the reply replaces dynamicList
			// and message 21 is sent; otherwise the reply is parked in pendingList and message 20
			// is sent.
			if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
				if (pageOffset == 0) {
					this.dynamicList = data.getList();
					handler.sendEmptyMessage(21);
				} else {
					pendingList = data.getList();
					handler.sendEmptyMessage(20);
				}
			} else {
				// Failure paths send message 28 with a readable error text in obj; a null reply
				// passes a null StatusInfo to build it.
				Message message = new Message();
				message.obj = WkApi.getErrorMessage(context, data.getStatusInfo());
				message.what = 28;
				handler.sendMessage(message);
			}
		} else {
			Message message = new Message();
			message.obj = WkApi.getErrorMessage(context, (StatusInfo) null);
			message.what = 28;
			handler.sendMessage(message);
		}
	}
	
	final boolean isPraised(int position) {
		boolean isPraised = false;
		// Reads the entry at selectedPosition, not the position argument; a null praise list
		// counts as size 0 and gives false.
		List<WkPraise> praiseList = this.dynamicList.get(selectedPosition).getPraiseList();
		int size = praiseList == null ? 0 : praiseList.size();
		for (int i = 0; i < size; i++) {
			if (praiseList.get(i).getUserInfoId() == LoginSuccessInfo.getInstance(context).getUserInfoId()) {
				isPraised = true;
				break;
			}
		}
		return isPraised;
	}
	
	void updateLoadMore(List<WkFriendsDynamicData> pendingList) {
		if (pendingList != null) {
			// A batch of 20 or more leaves load-more on. For example, 12 items turn it off and
			// hide the footer, and a null batch changes nothing.
			if (pendingList.size() >= 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		}
	}
	
	final String buildDeleteJson() {
		// Builds the delete request body with Gson from the current user's id and the selected
		// entry's share id.
		WkSubmitDynamicDeleteInfo info = new WkSubmitDynamicDeleteInfo(LoginSuccessInfo.getInstance(context).getUserInfoId(), this.dynamicList.get(selectedPosition).getShareId());
		Gson gson = new Gson();
		return gson.toJson(info);
	}
	
	@Override
	public void onRefresh() {
		// Reset before the thread starts, so that handleResponse replaces the list rather than
		// appending to it.
		pageOffset = 0;
		new Thread(loadRunnable).start();
	}

	@Override
	public void onLoadMore() {
		if (this.dynamicList != null){
			// The next page starts after the items already held, so 40 items give offset 40; a
			// null list keeps the previous offset.
			pageOffset = this.dynamicList.size();
		}
		new Thread(loadRunnable).start();
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event to normal handling.
		return false;
	}
	
	final void stopRefreshing() {
		// Ends both the pull-down refresh and the footer loading states, since either may be
		// running.
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

}
