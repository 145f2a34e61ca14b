/*
 * Shows phone contacts as selectable items in a paged, pull-to-refresh list backed by the items
 * list. Refresh and load-more queue the shared AddressSelectLoadTask on one background thread, and
 * onDataLoaded stops the list indicators and sets the load-more state. The title bar's back button
 * uses AddressBackClickListener. No broadcast receiver is registered, so onDestroy only shuts down
 * the executor.
 */
package com.talridex.ui.im;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivitySupportListView;
import com.talridex.adapter.AddressSelectAdapter;
import com.talridex.data.NoticeManager;
import com.talridex.entity.NewFriendsData;
import com.talridex.entity.SupportListItemData;
import com.talridex.widget.CustomListView;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddressSelectActivity extends ActivitySupportListView implements OnRefreshListener, OnLoadMoreListener{

	List<NewFriendsData> friends;
	List<SupportListItemData> items = new ArrayList<SupportListItemData>();
	List<SupportListItemData> selectedItems = new ArrayList<SupportListItemData>();
	AddressSelectAdapter selectAdapter;
	
	int pageIndex = 0;
	final private int pageSize = 30;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The reminder icon and text are set before initViews rebinds titleBar and listView.
		reminderIcon.setImageResource(R.drawable.nearbypeople_default);
		reminderTitle.setText("目录中暂无联系人");
		initViews();
		setIsCloseView(true);
	}
	
	final void updateReminder(){
		// The adapter is built over this same list, so the empty-state layout follows what the
		// adapter shows.
		if(items == null || items.size() == 0)
			reminderLayout.setVisibility(View.VISIBLE);
		else
			reminderLayout.setVisibility(View.GONE);
	}
	
	private void initViews(){
		// The title bar and list are looked up again by layout id. Later calls use these
		// references instead of the ones the superclass set.
		titleBar = (TitleBarView)findViewById(R.id.titlebarview_main);
		titleBar.setTitleText("手机联系人");
		titleBar.setBtnLeft(R.drawable.back_img_selector);
		titleBar.setBtnLeftOnclickListener(new AddressBackClickListener(this));
		listView = (CustomListView) findViewById(R.id.snsadapter_snslistview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		
		// The adapter holds the items list itself, so the list must hold the rows to display.
		selectAdapter = new AddressSelectAdapter(context,items);
		listView.setAdapter(selectAdapter);
		
		updateLoadMore(null);
		listView.refreshInBackground();
	}
	
	@Override
	public void onRefresh() {
		// The page reset goes on the same executor as loadTask, so it runs in order with queued
		// loads and never during one.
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
	
	protected void onDataLoaded(List<SupportListItemData> data){
		listView.onRefreshComplete();
		listView.onLoadComplete();
		// Unlike the contact list screen, a null result reaches updateLoadMore here and turns
		// load-more off.
		updateLoadMore(data);
	}
	
	Runnable loadTask = new AddressSelectLoadTask(this);
	Handler handler = new AddressSelectHandler(this);
	private final ExecutorService loadExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Every call queues the shared loadTask on a single background thread, so loads run one after
	 * the other.
	 */
	private void startLoad() {		
		loadExecutor.execute(loadTask);
	}
	
	private void updateLoadMore(List<SupportListItemData> list) {
		// For example, a full page of 30 keeps load-more enabled, while 29 or fewer rows disable
		// it and hide the footer.
		if(list == null || list.size() < pageSize){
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
		NoticeManager.getInstance().setChatContext(AddressSelectActivity.class.getName(),null, 0, 0);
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
		// Stops the single load thread after any task already queued.
		loadExecutor.shutdown();
	}
}
