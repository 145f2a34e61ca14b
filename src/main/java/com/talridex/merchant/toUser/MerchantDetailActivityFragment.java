/*
 * Shows the merchant's activity (party) list on one detail tab. The first load starts from
 * whichever of onActivityCreated and setMerchantInfo runs second, since each checks for the
 * other's state. PartyListLoadTask runs on a new thread using requestPage as the offset, and
 * handleListResult posts message 21 for a first page, 20 for a further page, or 28 with an error
 * text to the handler. A page of exactly 20 items enables loading more.
 */
package com.talridex.merchant.toUser;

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

public class MerchantDetailActivityFragment extends MerchantDetailBasicFragment implements
        LoadMoreCallback, ScrollFinishedCallback {

    MerchantActivityListAdapter listAdapter;
    List<WkReturnPartyListData.Party> parties, newParties;
    WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo;
    private ScrollWithListView scrollListView;
    /**
     * 0 asks for a fresh first page; otherwise it is the number of parties already loaded, used as
     * the offset.
     */
    int requestPage;
    private String keyword = "";

    Handler handler = new FragmentDataHandler(this);

    Runnable loadRunnable = new PartyListLoadTask(this);

    /**
     * Set in onActivityCreated; it registers and unregisters the refresh receiver and resolves the
     * empty-view strings.
     */
    Context context2;

    private FragmentRefreshReceiver refreshReceiver;

    /** 注册刷新监听器 */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter(
                "MerchantDetailActivityFragment.BroadcastReceiver");
        refreshReceiver = new FragmentRefreshReceiver(this);
        context2.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter guard keeps this setup to one run even when the retained view is attached
        // again.
        if (listAdapter == null) {
            context2 = this.getActivity();
            listView.setOnLoadListener(this);
            listView.setCanRefresh(false);
            if (parties == null) {
                parties = new ArrayList<WkReturnPartyListData.Party>();
            }
            listAdapter = new MerchantActivityListAdapter(context2, parties, handler);
            listView.setAdapter(listAdapter);
            updateLoadMore(parties);
            // Starts with the no-network icon and text, and shows the empty layout while the list
            // is empty.
            updateEmptyView(-1);
            // Whichever of this method and setScrollListView runs second registers the list with
            // the scroll view at index 1.
            if (listView != null && scrollListView != null) {
                scrollListView.putListView(listView, 1);
            }
            // Loads only if the merchant info arrived before this point and nothing is loaded yet.
            if (merchantInfo != null && parties.size()==0) {
                refreshList(false);
            }
            registerLoginReceiver();
            emptyLayout.setOnClickListener(new PartyLoadMoreClickListener(this));
        }
    }

    public void setScrollListView(ScrollWithListView scrollView) {
        scrollListView = scrollView;
        if (listView != null) {
            scrollView.putListView(listView, 1);
        }
    }

    public void setMerchantInfo(WkReturnMerchantBasicInfoData.MerchantBasicInfo info) {
        if (info != null) {
            merchantInfo = info;
            // Loads only once the adapter exists and the list is still empty.
            if (listAdapter != null && parties.size()==0) {
                refreshList(false);
            }
        }
    }

    void updateLoadMore(List<WkReturnPartyListData.Party> data) {
        if (data != null) {
            // A full page of 20 means more may exist; for example 13 items turns loading off and
            // hides the footer, and a null list leaves the state unchanged.
            if (data.size() == 20) {
                listView.setCanLoadMore(true);
            } else {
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

    @Override
    public void onDestroy() {
        if (refreshReceiver != null) {
            context2.unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 刷新数据
     */
    public void refreshList(boolean canLoadEmptyData) {
        // The progress dialog appears only for an explicit refresh on a fragment that already has
        // merchant info.
        if (canLoadEmptyData && merchantInfo != null) {
            progressDialog = DialogUtil.showProgressDialog(context2,
                    progressDialog, "正在刷新...");
        }
        initHeaderView();
        // Resets to page 0 and scrolls back to the top.
        listView.setSelection(0);
    }

    @Override
    public void initHeaderView() {
        requestPage = 0;
        new Thread(loadRunnable).start();
    }

    @Override
    public void onLoadMore() {
        // Continues from the current count; for example 20 items loaded requests from offset 20.
        requestPage = parties.size();
        new Thread(loadRunnable).start();
    }

    /**
     * 更新“加载数据为空”视图
     * 
     * @param type -1显示网络提示，1显示搜索为空提示，其他显示暂无相关活动
     */
    void updateEmptyView(int type) {
        if (type == -1) {
            this.emptyIcon.setImageResource(R.drawable.icon_no_network);
            this.emptyText.setText(this.context2.getString(R.string.no_network));
        } else if (type == 1) {
            emptyIcon.setImageResource(R.drawable.icon_search_party_empty);
            emptyText.setText(this.context2.getString(R.string.search_party_empty));
        } else {
            this.emptyIcon.setImageResource(R.drawable.icon_no_network);
            this.emptyText.setText("暂无相关活动");
        }
        // Whatever the type, the empty layout is shown only while parties is null or empty.
        if (parties == null || parties.size() == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 处理获取的数据
     */
    void handleListResult(WkReturnPartyListData data) {
        // A null response and a non-1 status code both post message 28 with an error text from
        // WkApi.getErrorMessage.
        if (data != null) {
            if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
                if (requestPage == 0) {
                    newParties = data.getList();
                    handler.sendEmptyMessage(21);
                } else {
                    newParties = data.getList();
                    handler.sendEmptyMessage(20);
                }
            } else {
                Message msg1 = new Message();
                msg1.what = 28;
                msg1.obj = WkApi.getErrorMessage(context2, data.getStatusInfo());
                handler.sendMessage(msg1);
            }
        } else {
            Message msg1 = new Message();
            msg1.what = 28;
            msg1.obj = WkApi.getErrorMessage(context2, null);
            handler.sendMessage(msg1);
        }
    }

    /**
     * 结束一切动作
     */
    final void finishLoading() {
        // Stops both the pull-refresh and the load-more indicators, whichever one was running.
        listView.finishRefresh();
        listView.finishLoadMore();
    }
}
