/*
 * Lists experiences matching a search with pull-to-refresh and load-more, twenty items per
 * request. onRefresh and onLoadMore set pageMode and start a thread on requestTask.
 * buildSearchRequest turns pageMode into an offset, and handleListResult either replaces
 * experienceList or keeps the extra page in moreList, then posts a message code to the handler.
 * Collect, share and delete requests are built from the item at a given index, and a broadcast
 * receiver re-runs the refresh on refresh or login broadcasts.
 */
package com.talridex.ui.seach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.LoginUserActivity;
import com.talridex.adapter.SeachExpAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnExperienceData;
import com.talridex.entity.WkSubmitDeleteExperienceInfo;
import com.talridex.entity.WkSubmitSearchExperienceListInfo;
import com.talridex.entity.WkSubmitShareCollectInfo;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class SeachExpFragment extends SeachBasicFragment implements OnLoadMoreListener, OnRefreshListener {

	private static SeachExpFragment instance;
	protected String requestUrl;
	protected int contentType;

	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	List<ExperienceListData> experienceList = new ArrayList<ExperienceListData>();
	List<ExperienceListData> moreList;
	/**
	 * Set before the load thread starts; buildSearchRequest and handleListResult read it, so it
	 * decides both the request offset and where the response goes.
	 */
	private int pageMode = 0;// 0为刷新模式 1为加载更多
	int itemPosition;
	SeachExpAdapter adapter;
	Context context;

	ShareDialog loadHelper;

	public SeachExpFragment() {
		this(0, null, 0, 0);
	}
	
	/**
	 * newInstance also keeps the search in the arguments, which an instance recreated by the
	 * system through the empty constructor reads back in onActivityCreated.
	 */
	public SeachExpFragment(int status, String keyword, int areaId, int typeId) {
		super();
		this.status = status;
		this.keyword = keyword;
		this.areaId = areaId;
		this.typeId = typeId;
		// contentType 1 selects the experience wording in showEmptyState and is passed on to the
		// adapter.
		this.requestUrl = "search/search_experienceList.do";
		this.contentType = 1;
	}

	public static SeachExpFragment newInstance(int status, String keyword, int areaId, int typeId) {
		instance = new SeachExpFragment(status, keyword, areaId, typeId);
		Bundle args = new Bundle();
		args.putInt("status", status);
		args.putString("keyword", keyword);
		args.putInt("areaId", areaId);
		args.putInt("typeId", typeId);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			status = getArguments().getInt("status");
			keyword = getArguments().getString("keyword");
			areaId = getArguments().getInt("areaId");
			typeId = getArguments().getInt("typeId");
		}
		context = getActivity();
		preferences = PreferenceUtil.getPreferences(context);// 获取preferences
		preferencesEditor = PreferenceUtil.getEditor(context);// 获取editor
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		adapter = new SeachExpAdapter(context, SeachExpFragment.class.getSimpleName(), experienceList, imageLoader, contentType, handler);
		listView.setAdapter(adapter);
		setLoadMoreState(experienceList);
		
		// Only an empty or null list starts an automatic load, so items already held by this
		// instance are kept when its view is recreated.
		if (experienceList == null || experienceList.size() == 0) {
			listView.refreshInBackground();
		}
		// Registered on every onActivityCreated and unregistered in onDestroyView.
		registerRefreshReceiver();
		headerLayout.setOnClickListener(new ExpSearchClickListener(this));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The page name comes from getClass, so SeachDemandFragment is tracked under its own name.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	public void resetList() {
		listView.refreshInBackground();
		listView.setSelection(0);
	}

	Runnable requestTask = new ExpDataLoadTask(this);
	
	Handler handler = new ExpFragmentHandler(this);
	
	Runnable updateTask = new ExpDeleteTask(this);
	
	
	
	
	public void checkEmptyState(List<ExperienceListData> list){
		// A null list gets the failure image and load-failed string; any non-null list, even an
		// empty one, gets the no-results wording.
		if(list==null){
			showEmptyState(1);
		}else{
			showEmptyState(2);
		}
	}
	
	void showEmptyState(int i){
		
		if(i==1){
			emptyImage.setImageResource(R.drawable.question_empty);
			emptyText.setText(context.getString(R.string.loaing_failed));
		}else{
			emptyImage.setImageResource(R.drawable.empty_question);
			if(contentType==1){
				emptyText.setText("暂无相关体验");
			}else{
				emptyText.setText("暂无相关提问");
			}
		}
		// Visibility follows experienceList, not the argument: with 40 items held the header stays
		// hidden whichever image was just set.
		if(experienceList!=null&&experienceList.size()!=0){
			headerLayout.setVisibility(View.GONE);
		}else{
			headerLayout.setVisibility(View.VISIBLE);
		}
		
	}

	
	final String buildSearchRequest() {
		// Refresh starts at 0 and load-more after the items held, so with 20 loaded the next
		// request asks for offset 20, count 20.
		int start = 0;
		if (pageMode != 0) {
			start = experienceList.size();
		}
		String devId = CommonUtils.getDeviceId(context);
		WkSubmitSearchExperienceListInfo info = new WkSubmitSearchExperienceListInfo(status, keyword, areaId, typeId, LoginSuccessInfo.getInstance(context)
				.getUserInfoId(), devId, start, 20);
		Gson gson = new Gson();
		return gson.toJson(info);

	}
	
	void handleListResult(WkReturnExperienceData results) {
		if (results != null) {
			// Only status code 1 counts as success; any other code, or a null response, posts 28
			// with WkApi's error text.
			if (WkApi.getStatusCode(results.getStatusInfo()) == 1) {
				if (pageMode == 0) {
					// Refresh replaces the list reference; load-more leaves experienceList as it
					// is and keeps the new page in moreList.
					experienceList = results.getList();
					handler.sendEmptyMessage(21);
				} else {
					moreList = results.getList();
					handler.sendEmptyMessage(20);
				}
			} else {
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(context, results.getStatusInfo());
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(context, (StatusInfo)null);
			handler.sendMessage(msg);
		}

	}

	/**
	 * 
	 * @MethodName: setLoadMoreState
	 * @Description: 设置加载更多条件
	 * @param cecMessage
	 * @return void
	 */

	final void setLoadMoreState(List<ExperienceListData> cecMessage) {
		// Null leaves the footer as it is; exactly 20 items, one full page, enables load-more, and
		// any other count such as 13 or 0 disables it and hides the footer.
		if (cecMessage != null) {
			if (cecMessage.size() == 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			}
		}
	}

	@Override
	public void onRefresh() {
		pageMode = 0;
		// Each call starts a new thread on the same requestTask.
		new Thread(requestTask).start();
	}

	@Override
	public void onLoadMore() {
		pageMode = 1;
		new Thread(requestTask).start();
	}

	/**
	 * 
	 * @MethodName: finishLoading
	 * @Description: 结束更新或加载更多
	 * @return void
	 */

	final void finishLoading() {
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}
	
	final String buildDeleteRequest(){
		// Reads the entry at itemPosition, which must be a valid index.
		WkSubmitDeleteExperienceInfo info = new WkSubmitDeleteExperienceInfo(experienceList.get(itemPosition).getExperienceId(),1,LoginSuccessInfo.getInstance(context).getUserInfoId());
		Gson gson = new Gson();
		return gson.toJson(info);
	}
	
	
	final void onCollectClick(int positionTemp,int typeone){
		// Logged out opens login; an item with isCollect 1 starts CancelCollectThread without a
		// dialog; otherwise the submit dialog shows and CollectThread starts.
		if (LoginSuccessInfo.getInstance(context).getUserInfoId()==0) {
			Intent intent =new Intent(context,LoginUserActivity.class);
			context.startActivity(intent);
		}else if(experienceList.get(positionTemp).getIsCollect()==1){
			Thread th_two=new CancelCollectThread(this,positionTemp);
			th_two.start();
		}else if(LoginSuccessInfo.getInstance(context).getUserInfoId()!=0){
			progressDialog = DialogUtil.showSubmitDialog(context, progressDialog);
			Thread th_two=new CollectThread(this,positionTemp,typeone);
			th_two.start();
		}
	}
	
	/**
	 * 
	 *  @Description: 分享接口请求参数
	 */
	final String  buildShareRequest(int typeone,int platType){
		// typeone is the item's list index. The first image URL is used, else the video thumbnail,
		// and a non-empty image becomes its small path unless platType is 1: images [a.jpg] give
		// a.jpg's small path for platType 2 and a.jpg for 1.
		List<String> img = experienceList.get(typeone).getImageUrl();
		String url_one="";
		if(img!=null&&img.size()>0){
			url_one=img.get(0);
		}
		if(StringUtil.isEmpty(url_one))
		{
			url_one=experienceList.get(typeone).getVideoImageUrl();
		}else{
			if(platType!=1)
			{
			url_one= ImageUtils.getSmallImagePath(url_one);
			}
		}
		String videoUrl = null;
		if (experienceList.get(typeone).getUrl()!=null) {
			videoUrl = experienceList.get(typeone).getUrl();
		}
		WkSubmitShareCollectInfo info = new WkSubmitShareCollectInfo(LoginSuccessInfo.getInstance(context).getUserInfoId(),1,experienceList.get(typeone).getExperienceId(),url_one,videoUrl,experienceList.get(typeone).getContent(),platType,experienceList.get(typeone).getUserName(),experienceList.get(typeone).getTitle(),experienceList.get(typeone).getUserInfoId());
		Gson gson = new Gson();
		return gson.toJson(info);
	}
	
	//自定义的接受广播的类        
		private BroadcastReceiver refreshReceiver= new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				resetList();
			}
		};
		
		//注册广播接收者方法
		public void registerRefreshReceiver(){
			IntentFilter filter=new IntentFilter();
			filter.addAction("refresh_AllPage");
			filter.addAction("login_to_refresh");
			// Uses the fragment's context field, which onActivityCreated sets before calling this.
			context.registerReceiver(refreshReceiver, filter);
		}

	@Override
	public void onDestroyView() {
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered, so this relies on onActivityCreated having run for this view.
		context.unregisterReceiver(refreshReceiver);
		super.onDestroyView();
	}
		
		
}
