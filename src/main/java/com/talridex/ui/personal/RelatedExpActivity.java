/*
 * Lists experiences related to one demand, 20 per request, on top of BasicLisetActivity, which
 * supplies listView and the empty views. onRefresh and onLoadMore set loadType and offset, then
 * run RelatedExpLoader on a new thread. buildRequestJson packs demandId, offset and the page size
 * into JSON. handleResult sends RelatedExpHandler message 21 (replace), 20 (more) or 28 (error
 * text) depending on loadType and the status. Tapping a row opens ExperienceDetailsActivity for
 * that experience.
 */
package com.talridex.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.RelatedExpAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnRelevantExperienceListData;
import com.talridex.entity.WkSubmitRelevantExperienceInfo;
import com.talridex.widget.CustomListView;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.List;

public class RelatedExpActivity extends BasicLisetActivity implements
        AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private TitleBarView titleBar;

    List<WkReturnRelevantExperienceListData.RelevantExperienceListData> relatedList;

    List<WkReturnRelevantExperienceListData.RelevantExperienceListData> moreRelated;

    Context context;

    RelatedExpAdapter adapter;

    /**
     * Index of the first item to request: 0 on refresh, and the current list size on load more.
     */
    private int offset = 0;

    /**
     * 0 for refresh and 1 for load more. handleResult reads this, not offset, to decide whether to
     * replace or append.
     */
    private int loadType;

    private int demandId;

    Runnable loadRunnable = new RelatedExpLoader(this);

    Handler handler = new RelatedExpHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deprecated_relatedexp);
        context = this;

        // The intent must carry demandId as an Integer extra.
        demandId = (Integer) getIntent().getSerializableExtra("demandId");

        initViews();

        ((CustomListView) listView).refreshInBackground();

        adapter = new RelatedExpAdapter(context, relatedList);
        listView.setAdapter(adapter);
        listView.setAdapter(adapter);
        
        this.setIsCloseView(true);
        emptyLayout.setOnClickListener(new RelatedExpRetryClickListener(this));
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    private void initViews() {

        // The inherited listView is cast to CustomListView wherever the refresh and load-more
        // calls are needed.
        listView = (CustomListView) findViewById(R.id.informList);
        listView.setOnItemClickListener(this);
        ((CustomListView) listView).setOnRefreshListener(this);
        ((CustomListView) listView).setOnLoadListener(this);

        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBar.setTitleText("相关体验");
        titleBar.setBtnLeft(R.drawable.titlebar_back);
        titleBar.setBtnLeftOnclickListener(new RelatedExpFinishClickListener(this));
    }

    void handleResult(WkReturnRelevantExperienceListData data) {

        if (data != null) {
            if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
                // 下拉刷新
                if (loadType == 0) {
                    relatedList = data.getList();
                    handler.sendEmptyMessage(21);
                } else {
                    moreRelated = data.getList();
                    handler.sendEmptyMessage(20);
                }
            } else {
                // Any status other than 1 is reported through message 28, carrying WkApi's error
                // text.
                Message message = new Message();
                message.what = 28;
                message.obj = WkApi.getErrorMessage(context, data.getStatusInfo());
                handler.sendMessage(message);
            }

        } else {
            Message message = new Message();
            message.what = 28;
            message.obj = WkApi.getErrorMessage(context, (StatusInfo)null);
            handler.sendMessage(message);
        }
    }

    void updateEmptyView(int from) {

        // from == 1 shows the no-network message and anything else shows "暂无相关体验". Visibility
        // depends only on relatedList.
        if (from == 1) {
            emptyIcon.setImageResource(R.drawable.nonetwork_list_content);
            emptyText.setText(this.getString(R.string.common_nodata));
        } else {
            emptyIcon.setImageResource(R.drawable.nonetwork_list_oper);
            emptyText.setText("暂无相关体验");
        }

        if (relatedList != null && relatedList.size() != 0) {
            this.emptyLayout.setVisibility(View.GONE);
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    void updateLoadMore(List<WkReturnRelevantExperienceListData.RelevantExperienceListData> dataList) {

        if (dataList != null) {
            // Only a full page of exactly 20, matching the size in buildRequestJson, leaves
            // load-more on. 13 items, or 0, switch it off and hide the footer.
            if (dataList.size() == 20) {
                ((CustomListView) listView).setCanLoadMore(true);
            } else {
                ((CustomListView) listView).setCanLoadMore(false);
                ((CustomListView) listView).hideFooter();
            }
        }
    }

    /**
     * With 40 experiences already loaded, load more sends demandId, offset 40 and count 20.
     */
    final String buildRequestJson() {
        Gson gson = new Gson();
        WkSubmitRelevantExperienceInfo info = new WkSubmitRelevantExperienceInfo(
                demandId,
                offset,
                20);
        return gson.toJson(info);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // List positions are one ahead of relatedList indexes, so the first data row arrives as
        // position 1 and reads index 0.
        int pos = position - 1;
        Intent intent = new Intent(context, ExperienceDetailsActivity.class);
        intent.putExtra("flag", 1);
        intent.putExtra("experienceId", relatedList.get(pos).getExperienceId());
        intent.putExtra("publisherUserInfoId", relatedList.get(pos).getUserInfoId());
        intent.putExtra("detailsUrl", relatedList.get(pos).getUrl());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        loadType = 0;
        offset = 0;
        new Thread(loadRunnable).start();
    }

    @Override
    public void onLoadMore() {
        loadType = 1;
        // Before any successful load relatedList is null, so load more falls back to offset 0.
        if (relatedList != null) {
            offset = relatedList.size();
        } else {
            offset = 0;
        }
        new Thread(loadRunnable).start();
    }

    /**
     * Ends both indicators, because the same call follows both a refresh and a load more.
     */
    final void finishLoading() {
        ((CustomListView) listView).onRefreshComplete();
        ((CustomListView) listView).onLoadComplete();
    }
}
