/*
 * Paged list of praises for one topic, built on BaseListActivity, which supplies listView, the
 * empty views, offset, pageCount and context. Refresh sets offset to 0 and load more sets it to
 * the current list size; both then run PraiseLoader on a new thread. handleResult turns a response
 * into a message for PraiseHandler: 21 for a first page, 20 for a further page, and 28 with error
 * text for a failure or a null response. updateEmptyView and updateLoadMore update the screen from
 * the current list.
 */
package com.talridex.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.PraiseAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnDiscussPraiseListData;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PraiseActivity extends BaseListActivity implements OnRefreshListener,
        OnLoadMoreListener {

    PraiseAdapter adapter;

    List<WkReturnDiscussPraiseListData.PraiseList> praiseList = new ArrayList<WkReturnDiscussPraiseListData.PraiseList>();

    /**
     * Stays at the last received value when a response carries no praise count.
     */
    int praiseCount;

    List<WkReturnDiscussPraiseListData.PraiseList> morePraises;

    private Handler handler = new PraiseHandler(this);

    Runnable loadRunnable = new PraiseLoader(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // The intent must carry topicId as an Integer. Only a non-zero value is copied into the
        // inherited pageCount.
        if ((Integer) getIntent().getSerializableExtra("topicId") != 0) {
            pageCount = (Integer) getIntent().getSerializableExtra("topicId");
        }

        // The first load starts through the list's own refresh.
        listView.refreshInBackground();
        this.setIsCloseView(true);
        emptyLayout.setOnClickListener(new PraiseEmptyClickListener(this));
    }

    private void initViews() {
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        adapter = new PraiseAdapter(praiseList, this);
        listView.setAdapter(adapter);

        // praiseList is still empty here, so load-more starts disabled and the footer hidden.
        updateLoadMore(praiseList);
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
    protected void onStart() {
        super.onStart();
    }

    void handleResult(WkReturnDiscussPraiseListData data) {
        if (data != null) {
            // Only status code 1 counts as success; any other code is sent as message 28 with the
            // error text from WkApi.
            if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
                if(data.getPraiseCount()!=null){
                praiseCount = data.getPraiseCount().getCount();
                }
                // The inherited offset decides the message: 0 replaces praiseList with the new
                // page and sends 21, and any other value parks the page in morePraises and sends
                // 20.
                if (offset == 0) {
                    praiseList = data.getList();
                    handler.sendEmptyMessage(21);
                }else {
                    morePraises = data.getList();
                    handler.sendEmptyMessage(20);
                }
            } else {
                Message message = new Message();
                message.what = 28;
                message.obj = WkApi.getErrorMessage(context, data.getStatusInfo());
                handler.sendMessage(message);
            }

        } else {
            // A null response still produces an error message, built from a null status.
            Message message = new Message();
            message.what = 28;
            message.obj = WkApi.getErrorMessage(context, (StatusInfo)null);
            handler.sendMessage(message);
        }
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onLoadMore() {
        // The next request starts after the praises already shown; with 15 held, offset becomes
        // 15.
        offset = praiseList.size();
        new Thread(loadRunnable).start();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        offset = 0;
        new Thread(loadRunnable).start();
    }

    final void finishLoading() {
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    void updateLoadMore(List<WkReturnDiscussPraiseListData.PraiseList> summaryList) {
        if (summaryList != null) {
            // Only an empty page ends paging here. A short page of 5 still allows another request,
            // and load-more stops once that request returns 0.
            if (summaryList.size() == 0 ) {
                listView.setCanLoadMore(false);
                listView.hideFooter();
            } else {
                listView.setCanLoadMore(true);
            }
        }
    }

    void updateEmptyView(int from) {
        // from == 1 shows the no-network image and text, and any other value shows "暂无数据".
        // Visibility follows only whether praiseList has entries.
        if (from == 1) {
            emptyIcon.setImageResource(R.drawable.nonetwork_list_content);
            emptyText.setText(this.getString(R.string.common_nodata));
        } else {
            emptyIcon.setImageResource(R.drawable.deprecated_list_noinfo);
            emptyText.setText("暂无数据");
        }
        if (praiseList != null && praiseList.size() != 0) {
            this.emptyLayout.setVisibility(View.GONE);
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
