/*
 * Lists nearby people who sent a greeting, in a pull-to-refresh list with load-more, an empty view
 * and a title-bar action that confirms before clearing. Each load runs GreetLoadTask on a new
 * thread. onDataLoaded stops both list indicators and sets load-more from the batch size. While
 * the screen exists it is set as NoticeManager's chat context, and a receiver for its own
 * broadcast action stays registered from initViews until onDestroy.
 */
package com.talridex.ui.im;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.GreetAdapter;
import com.talridex.data.NoticeManager;
import com.talridex.entity.IMOtherMsg;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.CustomListView;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近打招呼的人
 */
public class GreetActivity extends ActivityBackupSupport implements OnRefreshListener, OnLoadMoreListener {

	Context context;
	
	private TitleBarView titleBar;
	
	ListView listView;
	
	GreetAdapter adapter;
	
	private GreetMessageReceiver receiver;
	
	List<IMOtherMsg> greetList = new ArrayList<IMOtherMsg>();
	List<IMOtherMsg> tempList = new ArrayList<IMOtherMsg>();
	/**
	 * Paging position; only onRefresh resets it, and onLoadMore leaves it unchanged.
	 */
	int pageOffset = 0;
	/**
	 * A batch of at least this many rows turns load-more on.
	 */
	private final int pageSize = 30; // 每页的记录条数
	
	private int state = 2;
	
	int counter;
	
	Runnable loadTask = new GreetLoadTask(this);
	
	Handler handler = new GreetHandler(this);
	
	protected RelativeLayout emptyLayout;
	protected ImageView emptyIcon;
	protected TextView emptyText;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greet_layout);
        context = this;
        
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_view);
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.empty_greet);
        emptyText = (TextView) findViewById(R.id.empty_title);
        emptyText.setText("附近暂无打招呼的人");
        
        initViews();
        
        // Marks this screen as the current chat context in NoticeManager; onResume repeats this
        // and onDestroy clears it.
        NoticeManager.getInstance().setChatContext(GreetActivity.class.getName(), null, 0, 0);
        setIsCloseView(true);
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
		NoticeManager.getInstance().setChatContext(GreetActivity.class.getName(), null, 0, 0);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	
	final void updateEmptyView() {
		// A null or empty list shows only the empty view; otherwise only the list is shown.
		if (greetList == null || greetList.size() == 0){
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.barView);
		titleBar.setTitleText("附近打招呼的人");
		titleBar.setBtnLeft(R.drawable.ic_back);
		titleBar.setBtnLeftOnclickListener(new GreetBackClickListener(this));
		titleBar.setTopRightText("清空");
		titleBar.setTopRightTextOnclickListener(new GreetMenuClickListener(this));
		
		// Declared as ListView but assigned a CustomListView here, which is why the refresh and
		// load-more calls cast it.
		listView = (CustomListView) findViewById(R.id.listview);
		((CustomListView)listView).setOnRefreshListener(GreetActivity.this);
		((CustomListView)listView).setOnLoadListener(GreetActivity.this);
		
		adapter = new GreetAdapter(context, listView, greetList, handler);
		listView.setAdapter(adapter);
		// Load-more starts off, because a null batch is passed until the first load reports a full
		// page.
		updateLoadMore(null);
		((CustomListView)listView).refreshInBackground();
		
		receiver = new GreetMessageReceiver(this);
		registerReceiver();
	}
	
	final void showClearDialog() {
		CustomDialogBuilder customDialog = new CustomDialogBuilder(this);
		customDialog.setMessage("是否确认清空附近打招呼的人?");
		customDialog.setPositiveButton("确定", new GreetClearDialogListener(this));
		customDialog.setNegativeButton("取消", new GreetCancelDialogListener(this));
		customDialog.create().show();
	}
	
	@Override
	public void onRefresh() {
		// A refresh restarts paging from zero; onLoadMore calls loadData without touching
		// pageOffset or counter.
		pageOffset = 0;
		counter = 0;
		loadData();
	}
	
	@Override
	public void onLoadMore() {
		loadData();
	}
	
	/**
	 * Stops both the refresh indicator and the footer indicator, then sets load-more from the
	 * batch just loaded.
	 */
	protected void onDataLoaded(List<IMOtherMsg> pendingList) {
		((CustomListView)listView).onRefreshComplete();
		((CustomListView)listView).onLoadComplete();
		
		updateLoadMore(pendingList);
	}
	
	private void loadData() {
		// Each call starts a new thread that runs the same loadTask runnable.
		new Thread(loadTask).start();
	}
	
	private void registerReceiver() {
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter.addAction("GreetActivity.Receiver");
		context.registerReceiver(receiver, receiverFilter);

	}
	
	private void updateLoadMore(List<IMOtherMsg> pendingList) {
		// For example, 30 rows turn load-more on, while 29 rows or a null batch turn it off and
		// hide the footer.
		if (pendingList != null && pendingList.size() >= pageSize) {
			((CustomListView)listView).setCanLoadMore(true);
		} else {
			((CustomListView)listView).setCanLoadMore(false);
			((CustomListView)listView).hideFooter();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver only if initViews created it, then clears the chat context.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
		NoticeManager.getInstance().setChatContext(null, null, 0, 0);
	}

}
