/*
 * Shows the phone-contact list with pull-to-refresh and load-more. Each refresh or load-more
 * queues the shared AddressLoadTask on a single-thread executor, and onDataLoaded stops the list's
 * progress indicators and decides whether another page may follow. A receiver registered in
 * initViews listens for roster and logout broadcasts, and onDestroy unregisters it and shuts the
 * executor down. updateReminder shows the empty-state layout when friendMap has no entries.
 */
package com.talridex.ui.im;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivitySupportListView;
import com.talridex.adapter.AddressAdapter;
import com.talridex.data.NoticeManager;
import com.talridex.entity.NewFriendsData;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddressActivity extends ActivitySupportListView implements OnRefreshListener, OnLoadMoreListener{

	List<NewFriendsData> friends;
	AddressAdapter addressAdapter;
	/**
	 * Each call on this map is synchronized, and updateReminder reads its size to choose between
	 * the empty-state layout and the list.
	 */
	Map<String, NewFriendsData> friendMap = Collections.synchronizedMap(new HashMap<String, NewFriendsData>());
	
	int pageIndex = 0;
	/**
	 * A loaded page shorter than this is taken as the last one, and updateLoadMore then turns
	 * load-more off.
	 */
	final private int pageSize = 30;
	String lastKeyword;
	private AddressRosterReceiver rosterReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		initViews();
		setIsCloseView(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	final void updateReminder(){
		// A null map and an empty map are treated the same way, and both show the reminder.
		if(friendMap == null || friendMap.size() == 0)
			reminderLayout.setVisibility(View.VISIBLE);
		else
			reminderLayout.setVisibility(View.GONE);
	}
	
	private void initViews(){
		titleBar.setTitleText("手机联系人");
		reminderIcon.setImageResource(R.drawable.nearbypeople_default);
		reminderTitle.setText("目录中暂无联系人");
		
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		
		addressAdapter = new AddressAdapter(context, listView);
		listView.setAdapter(addressAdapter);
		
		// Passing null turns load-more off and hides the footer until the first page shows whether
		// more data exists.
		updateLoadMore(null);
		listView.refreshInBackground();
		
		rosterReceiver = new AddressRosterReceiver(this);
		// The receiver must be unregistered in onDestroy, which happens only while rosterReceiver
		// is non-null.
		registerRosterReceiver();
	}
	
	@Override
	public void onRefresh() {
		// The reset is queued on the same single-thread executor as loadTask. It therefore runs
		// after any load already waiting and before the load started just below, so it never
		// overlaps a running load.
		loadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				pageIndex = 0;
			}
		});
		startLoad();
	}

	@Override
	public void onLoadMore() {
		startLoad();
	}
	
	protected void onDataLoaded(List<NewFriendsData> data){
		listView.onRefreshComplete();
		listView.onLoadComplete();

		// A null result leaves the current load-more state as it is. Only the refresh and load
		// indicators are stopped.
		if (data != null) {
			updateLoadMore(data);
		}
	}
	
	Runnable loadTask = new AddressLoadTask(this);
	Handler handler = new AddressHandler(this);
	private final ExecutorService loadExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Each call queues loadTask on a single background thread, so a refresh and a load-more run
	 * one after the other.
	 */
	private void startLoad() {		
		loadExecutor.execute(loadTask);
	}
	
	private void registerRosterReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("roster.added");
		intentFilter.addAction("roster.updated");
		intentFilter.addAction("roster.deleted");
		intentFilter.addAction("roster.subscribe");
		intentFilter.addAction("connection.logout");

		context.registerReceiver(rosterReceiver, intentFilter);
	}
	
	private void updateLoadMore(List<NewFriendsData> newChatList) {
		// With 30 rows, load-more stays enabled. With 12 rows, 12 < 30, so load-more is disabled
		// and the footer is hidden.
		if(newChatList == null || newChatList.size() < pageSize){
			listView.setCanLoadMore(false);
			listView.hideFooter();
		}
		else{
			listView.setCanLoadMore(true);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The class name is registered while the screen is visible, and onPause clears it with
		// nulls and zeros.
		NoticeManager.getInstance().setChatContext(AddressActivity.class.getName(),null, 0, 0);
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		NoticeManager.getInstance().setChatContext(null, null, 0, 0);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(rosterReceiver != null){
			context.unregisterReceiver(rosterReceiver);
		}
		// Without this shutdown, the single worker thread would keep running after the activity is
		// gone.
		loadExecutor.shutdown();
	}
}
