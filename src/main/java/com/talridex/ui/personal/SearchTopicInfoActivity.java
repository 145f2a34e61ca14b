/*
 * Lets the user choose a topic from recent, hot or searched topics and returns it to the caller.
 * The list first shows recent topics from HomeCache. onRefresh and onLoadMore then run loadTask on
 * a new thread with pageOffset 0 or the current list size. handleSearchResult builds
 * displayedTopics from each reply and posts message 21, 20 or 24. A tap returns "#title#" with
 * result code 6 and saves the topic as recent on the shared data executor.
 */
package com.talridex.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.SearchTopicInfoAdapter;
import com.talridex.api.WkApi;
import com.talridex.data.HomeCache;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.TopicTitleInfo;
import com.talridex.entity.WkReturnSearchTopicData;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomListView;
import com.talridex.widget.MyEditText;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/** 选择话题的界面*/
public class SearchTopicInfoActivity extends ActivityBackupSupport implements AdapterView.OnItemClickListener, OnLoadMoreListener, OnRefreshListener{

	protected CustomListView listView;
	SearchTopicInfoAdapter adapter;
	int pageOffset;
	Context context;
	RelativeLayout emptyLayout;
	private ImageView emptyIcon;
	TextView emptyText;
	MyEditText searchEdit;
	TextView addTopicButton;

	/**
	 * Backs the adapter. onLoadMore uses its size as the offset, and onItemClick indexes it.
	 */
	List<TopicTitleInfo> topics= new ArrayList<TopicTitleInfo>();
	List<TopicTitleInfo> displayedTopics = new ArrayList<TopicTitleInfo>();
	/**
	 * Filled only once, from the first successful reply with an empty key.
	 */
	List<TopicTitleInfo> hotTopics= new ArrayList<TopicTitleInfo>();
	List<TopicTitleInfo> recentTopics= new ArrayList<TopicTitleInfo>();
	boolean initialized = false;
	int requestCode = 6;

	Runnable loadTask = new SearchTopicTask(this);
	Handler handler = new SearchTopicHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_topic_activity);
		context = this;
		requestCode = getIntent().getIntExtra("requestCode", 6);
		initViews();
		setIsCloseView(true);
	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	private void initViews(){
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyIcon = (ImageView) emptyLayout.findViewById(R.id.loading_icon);
		emptyText = (TextView) emptyLayout.findViewById(R.id.empty_text);
		listView = (CustomListView) findViewById(R.id.search_topic_listview);
		searchEdit = (MyEditText)findViewById(R.id.topic_search_edit);
		addTopicButton = (TextView) findViewById(R.id.topic_add_new_text);
		loadRecentTopics();
		// Pull-to-refresh and load-more are switched off, so the first load is started by calling
		// onRefresh directly.
		listView.setCanRefresh(false);
		listView.setCanLoadMore(false);
		adapter = new SearchTopicInfoAdapter(context, topics);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		onRefresh();
		searchEdit.setEditChangeListener(new SearchTopicChangeListener(this));
		addTopicButton.setOnClickListener(new SearchTopicConfirmListener(this));
		emptyLayout.setOnClickListener(new SearchTopicClearListener(this));
	}

	private void loadRecentTopics(){
		recentTopics = HomeCache.getInstance(context).getTopicTitleList();
		// A null cache result becomes an empty list, so later code can call size() on recentTopics
		// without a null check.
		if(recentTopics == null){
			recentTopics = new ArrayList<TopicTitleInfo>();
		}
		topics.addAll(recentTopics);
	}
	void saveRecentTopic(final String currentTag){
		// The cache update runs on the executor, so finish() in onItemClick does not wait for it.
		WkApplication.executorForDealData.submit(new RecentTopicUpdateTask(this, currentTag));
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	/** 正常加载完成*/
	public void finishLoadingAndScrollToTop(){
		listView.refreshInBackground();
		listView.setSelection(0);
	}
		
	/** 正常加载话题完成*/
	public void onTopicsChanged(List<TopicTitleInfo> topics){
		// Checks the parameter, which hides the field of the same name. updateEmptyView still
		// decides visibility from the topics field.
		if(topics == null){
			updateEmptyView(1);
		}else{
			updateEmptyView(2);
		}
	}
	/** 更新当前空视图的状态*/
	void updateEmptyView(int type){
		if(type == 1){
			emptyIcon.setImageResource(R.drawable.pic_kongfailed);
			emptyText.setText(getString(R.string.error_tips));
		}else{
			emptyIcon.setImageResource(R.drawable.pic_empty);
			emptyText.setText("暂无相关话题");
		}

		if(topics==null || topics.size()==0){
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			emptyLayout.setVisibility(View.GONE);
		}
	}
	/** 处理搜索结果*/
	void handleSearchResult(WkReturnSearchTopicData result){
		if(result != null){
			if(WkApi.getStatusCode(result.getStatusInfo())!= 1){
				// On failure, displayedTopics falls back to the recent topics before message 24 is
				// sent.
				displayedTopics = recentTopics;
				Message message = new Message();
				message.what = 24;
				message.obj = WkApi.getErrorMessage(context, result.getStatusInfo());
				handler.sendMessage(message);
			}else{
				displayedTopics = new ArrayList<TopicTitleInfo>();
				String searchKey = searchEdit.getText().toString();
				// For example, 2 recent and 3 hot topics give 5 entries, with index 0 labelled
				// "最近使用" and index 2 labelled "热门话题". '#' is stripped from each hot title.
				if(StringUtil.isEmpty(searchKey) && hotTopics.size() == 0){
					if(result.getList()!= null && result.getList().size()>0){
						for(WkReturnSearchTopicData.SearchTopic searchTopic : result.getList()){
							TopicTitleInfo topicInfo = new TopicTitleInfo(null, searchTopic.getId(), searchTopic.getTitle().replaceAll("#", ""), null, searchTopic.getImageUrl());
							hotTopics.add(topicInfo);
						}
						hotTopics.get(0).setLetter("热门话题");
						if(recentTopics!=null && recentTopics.size()>0){
							hotTopics.addAll(0, recentTopics);
							hotTopics.get(0).setLetter("最近使用");
						}
					}
					displayedTopics = hotTopics;
					handler.sendEmptyMessage(21);
				}else{
					if(pageOffset == 0){
						if(result.getList()!= null && result.getList().size()>0){
							for(WkReturnSearchTopicData.SearchTopic searchTopic : result.getList()){
								TopicTitleInfo topicInfo = new TopicTitleInfo(null, searchTopic.getId(), searchTopic.getTitle().replaceAll("#", ""), null, searchTopic.getImageUrl());
								displayedTopics.add(topicInfo);
							}
						}
						// The comparison uses the raw returned title, which still contains any
						// '#'. If there are no results or the first title differs from the key, a
						// row with id 0, the key and "新话题" is put first.
						if(result.getList()==null || result.getList().size()==0 || ! result.getList().get(0).getTitle().equals(searchEdit.getText().toString())){
							TopicTitleInfo currentInfo = new TopicTitleInfo(null, 0, searchEdit.getText().toString(), "新话题", null);
							displayedTopics.add(0, currentInfo);
						}
						handler.sendEmptyMessage(21);
					}else{
						// On later pages, displayedTopics holds only this page's topics, and
						// message 20 is sent instead of 21.
						if(result.getList()!= null ){
							for(WkReturnSearchTopicData.SearchTopic searchTopic : result.getList()){
								TopicTitleInfo topicInfo = new TopicTitleInfo(null, searchTopic.getId(), searchTopic.getTitle().replaceAll("#", ""), null, searchTopic.getImageUrl());
								displayedTopics.add(topicInfo);
							}
						}
						handler.sendEmptyMessage(20);
					}
				}
			}
		}else{
			displayedTopics = recentTopics;
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi.getErrorMessage(context, (StatusInfo) null);
			handler.sendMessage(msg);
		}
	}
	/** 完成刷新*/
	final void finishListLoading(){
		// Both the refresh state and the load-more state are ended, whichever one was active.
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	@Override
	public void onRefresh() {
		pageOffset = 0;
		new Thread(loadTask).start();
	}

	@Override
	public void onLoadMore() {
		pageOffset = topics.size();
		new Thread(loadTask).start();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted by one: position 0 is ignored, and position n reads topics[n-1]. A
		// row with an empty title closes the screen without setting a result.
		if(position>0){
			String title = topics.get(position -1).getTitle();
			if(!StringUtil.isEmpty(title)){
				Intent intent = new Intent();
				intent.putExtra("title", "#"+title+"#");
				setResult(6, intent);
				saveRecentTopic(title);
			}
			finish();
		}
	}

}
