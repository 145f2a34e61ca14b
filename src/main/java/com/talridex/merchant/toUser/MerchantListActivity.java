/*
 * Lists merchants in a list that supports pull-to-refresh and load more. Loading runs loadRunnable
 * on a new thread, with offset 0 for a refresh and the current list size for load more.
 * handleListResult then puts the page into dataList or moreList and posts message 21, 20 or 28 for
 * the handler to update the screen. A header view carries the empty state. A broadcast receiver,
 * registered in onCreate and removed in onDestroy, listens for the refresh and login actions.
 */
package com.talridex.merchant.toUser;

import android.content.Context;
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
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.MerchantListAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnMerchantListData;
import com.talridex.entity.WkReturnMerchantListData.MerchantListData;
import com.talridex.util.PreferenceUtil;
import com.talridex.widget.CustomListView;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class MerchantListActivity extends ActivityBackupSupport
        implements OnLoadMoreListener, OnRefreshListener {

    protected RelativeLayout emptyLayout;
    protected ImageView emptyIcon;
    protected TextView emptyText;
    protected TextView emptyTextSecondary;
    protected ImageView emptyIconSecondary;
    /**
     * Set to this activity in onCreate, so it is still null while the constructor runs.
     */
    Context context;

    private TitleBarView titleBar;
    CustomListView listView;

    MerchantListAdapter listAdapter;
    ImageLoader imageLoader;

    /**
     * First page, given to the adapter when the adapter is built; its size is also the base for
     * the load-more offset.
     */
    List<MerchantListData> dataList;
    /**
     * Later page handed from the loader thread to the handler.
     */
    List<MerchantListData> moreList;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * 0 for a refresh; the size of dataList for load more.
     */
    int offset = 0;
    int currentPage;
    int totalCount;

    Handler handler;
    Runnable loadRunnable;
    Runnable followTask;
    private MerchantListRefreshReceiver refreshReceiver;

    public MerchantListActivity() {
        super();

        // The list, handler and tasks are created here so that initViews can give dataList to the
        // adapter.
        dataList = new ArrayList<MerchantListData>();
        handler = new MerchantListHandler(this);
        loadRunnable = new MerchantListFetcher(this);
        followTask = new MerchantFollowTask(this);
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_MerchantList");
        filter.addAction("login_to_refresh");
        // The receiver is only created here, so a null receiver in onDestroy means it was never
        // registered.
        refreshReceiver = new MerchantListRefreshReceiver(this);
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_merchant_list);

        prefsEditor = PreferenceUtil.getEditor(this);
        prefs = PreferenceUtil.getPreferences(this);

        initViews();
        registerRefreshReceiver();
        setIsCloseView(true);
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

    @Override
    protected void onDestroy() {
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initViews() { 
        imageLoader = ImageLoader.getInstance();
        
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setBtnLeft(R.drawable.back_button_selector);
        titleBar.setTitleText("商户列表");
        listView = (CustomListView) findViewById(R.id.custom_list_view);

        titleBar.setBtnLeftOnclickListener(new MerchantListBackListener(this));

        // Header inflated without a parent and added to the list; it holds the empty-state views,
        // so they scroll with the list.
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.xlistview_header, null);
        emptyLayout = (RelativeLayout) headerView.findViewById(R.id.empty_rl);
        emptyIcon = (ImageView) headerView.findViewById(R.id.empty_icon);
        emptyText = (TextView) headerView.findViewById(R.id.empty_text);
        emptyTextSecondary = (TextView) headerView.findViewById(R.id.empty_text_secondary);
        emptyIconSecondary = (ImageView) headerView.findViewById(R.id.empty_icon_secondary);
        listView.addHeaderView(headerView);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        
        listAdapter = new MerchantListAdapter(this, dataList, imageLoader, handler);
        listView.setAdapter(listAdapter);
        // The list is still empty here, so load more starts off and its footer is hidden.
        setLoadMoreState(dataList);
        // Asks the list to run a refresh as soon as the screen opens.
        listView.refreshInBackground();
        
        emptyLayout.setOnClickListener(new MerchantListRetryListener(this));
    }

    /**
     * 处理结果
     */
    void handleListResult(WkReturnMerchantListData list) {
        Message msg;
        if (list != null) {
            // Called on the loader thread; status 1 is success, and any other status becomes
            // message 28 with an error text.
            switch (WkApi.getStatusCode(list.getStatusInfo())) {
            case 1:
                // A fresh load replaces dataList; a later page goes into moreList for the handler.
                if (offset == 0) {
                    dataList = list.getList();
                    handler.sendEmptyMessage(21);
                } else {
                    moreList = list.getList();
                    handler.sendEmptyMessage(20);
                }
                break;
            default:
                msg = new Message();
                msg.what = 28;
                msg.obj = WkApi.getErrorMessage(context, list.getStatusInfo());
                handler.sendMessage(msg);
                break;
            }
        } else {
            // A null response still produces an error message, built from a null status.
            msg = new Message();
            msg.what = 28;
            msg.obj = WkApi.getErrorMessage(context, (StatusInfo) null);
            handler.sendMessage(msg);
        }
    }

    /**
     * 加载更多监听事件
     */
    @Override
    public void onLoadMore() {
        // Example: with 40 merchants shown, the next request starts at offset 40.
        offset = dataList.size();
        new Thread(loadRunnable).start();
    }

    /**
     * 刷新监听事件
     */
    @Override
    public void onRefresh() {
        offset = 0;
        new Thread(loadRunnable).start();
    }

    /**
     * finishLoading
     */
    final void finishLoading() {
        // Ends both the refresh and the load-more indicator, whichever one was running.
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    /**
     * 展示空状态
     * 
     * @param state
     *
     */
    void setEmptyState(int state) {
        // State 1 shows the no-search icon and text; any other value shows the no-data text.
        if (state == 1) {
            emptyIcon.setImageResource(R.drawable.icon_no_search);
            emptyText.setText(getString(R.string.no_search_text));
        } else {
            emptyIcon.setImageResource(R.drawable.no_original_data);
            emptyText.setText("暂无数据");
        }
        // The empty layout follows the list contents, not the state value.
        if (dataList == null || dataList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置加载更多
     * 
     * @param datas
     *
     */
    void setLoadMoreState(List<MerchantListData> datas) {
        if (datas != null) {
            // Only exactly 20 items turns load more on; a null list changes nothing.
            if (datas.size() == 20) {
                listView.setCanLoadMore(true);
            } else {
                listView.setCanLoadMore(false);
                listView.hideFooter();
            }
        }
    }
}
