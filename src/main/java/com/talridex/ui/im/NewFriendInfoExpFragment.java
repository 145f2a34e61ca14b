/*
 * Shows one user's experience list in a profile tab, 20 items per request. Each load runs
 * ExpListLoadTask on a new thread. initHeaderView sets the offset to 0 and onLoadMore sets it to
 * the current list size. handleResult turns the reply into handler message 21, 20 or 28 for
 * NewFriendInfoExpHandler. Loading starts only once both the adapter exists and userInfo is set,
 * whichever of onActivityCreated and setUserInfo comes last.
 */
package com.talridex.ui.im;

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
import com.talridex.adapter.NewFriendInfoExpAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.FkSubmitMyExperienceInfo;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnMyExperienceData;
import com.talridex.entity.WkSubmitShareCollectInfo;
import com.talridex.entity.WkUserInfo;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.LoadMoreCallback;
import com.talridex.widget.ScrollFinishedCallback;
import com.talridex.widget.ScrollWithListView;
import com.talridex.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class NewFriendInfoExpFragment extends NewFriendInfoBasicFragment 
									implements LoadMoreCallback,ScrollFinishedCallback{
	Context activityContext;
	SharedPreferences preferences;
	WkUserInfo userInfo;
	private ScrollWithListView parentScrollList;
	/**
	 * Replaced wholesale by handleResult when offset is 0; onLoadMore reads its size as the next
	 * offset.
	 */
	List<ExperienceListData> experiences = new ArrayList<ExperienceListData>();
	/**
	 * The item index at which the next request starts; 0 means a fresh first page. For example,
	 * with 40 items shown, the next request starts at 40.
	 */
	private int offset ;
	private String keyword = "";
	protected ShareDialog refreshHelper;
	NewFriendInfoExpAdapter adapter ;
	int pageCount = 0;
	List<ExperienceListData> nextPageList;
	Handler handler = new NewFriendInfoExpHandler(this);
	Runnable loadTask = new ExpListLoadTask(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// adapter doubles as an initialised flag, so this block, including receiver registration,
		// runs only once per fragment instance.
		if(adapter == null){
			activityContext = getActivity();
			preferences=PreferenceUtil.getPreferences(activityContext);
			listView.setOnLoadListener(this);
			listView.setCanRefresh(false);
			if(experiences==null){
				experiences = new ArrayList<ExperienceListData>();
			}
			adapter = new NewFriendInfoExpAdapter(activityContext, NewFriendInfoExpFragment.class.getSimpleName(), experiences, handler,1);
			listView.setAdapter(adapter);
			updateLoadMoreState(experiences);
			updateEmptyView(-1);
			// Index 0 registers this as the parent scroll list's first child list. setParentList
			// covers the case where the parent arrives later.
			if(parentScrollList!=null)
				parentScrollList.putListView(listView, 0);
			// Loads now only if setUserInfo already ran; otherwise setUserInfo starts the load
			// once the adapter exists.
			if(userInfo!=null && experiences.size()==0)
				refreshData(false);
			registerRefreshReceiver();
			emptyLayout.setOnClickListener(new ExpReloadClickListener(this));
			
		}
	}
	public void setParentList(ScrollWithListView scrollList){
		this.parentScrollList = scrollList;
		if(listView!=null)
			this.parentScrollList.putListView(listView, 0);
	}
	public void setUserInfo(WkUserInfo userInfo){
		if(userInfo!=null){
			this.userInfo = userInfo;
			if(adapter!=null)
			{
				if(experiences.size()==0)
					{
					refreshData(false);
					}
			}
		}
	}
	/**
	 * 根据分页情况更新分页按钮的显示情况
	 * 
	 * @param list
	 */
	void updateLoadMoreState(List<ExperienceListData> list) {
		if (list != null) {
			// 20 matches the page size sent in buildRequestBody. A full page of 20 may have more
			// behind it, while, for example, 13 items means the end was reached.
			if (list.size() == 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();//如果不能加载，把foot隐藏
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
	public void refreshData(boolean isLoad) {
		// The progress dialog appears only for a user-requested reload with a known user; the load
		// itself runs either way.
		if(isLoad&&userInfo!=null)
		progressDialog = DialogUtil.showProgressDialog(activityContext, progressDialog, "正在刷新...");
		// Calls this class's public initHeaderView, which resets offset to 0 and starts the load
		// thread.
		initHeaderView();
		listView.setSelection(0);
	}
	public void updateEmptyView(int type)
	{
		if(type==-1){
			emptyImage.setImageResource(R.drawable.tishi_pic_qiangwangluo);
			emptyText.setText(activityContext.getString(R.string.qiangwangluo));
		}else if(type==1){
			emptyImage.setImageResource(R.drawable.tishi_pic_fanhuishibai);//返回数据失败，默认数据列表
			emptyText.setText(activityContext.getString(R.string.shibai));
		}else{
			emptyImage.setImageResource(R.drawable.tishi_pic_meineirong);//内容为空，默认数据列表
			emptyText.setText("暂无相关体验");
		}
		// The type only picks the image and the text; visibility depends solely on whether the
		// list is empty.
		if (this.experiences == null || this.experiences.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}
	final String buildRequestBody(){
		// Requests 20 items starting at offset for the shown user, together with the logged-in
		// user's id. userInfo must be set first, or this throws.
		FkSubmitMyExperienceInfo submitMyExperienceInfo = new FkSubmitMyExperienceInfo(userInfo.getUserInfoId(), LoginSuccessInfo.getInstance(activityContext).getUserInfoId(), 1, offset, 20);
		String json = new Gson().toJson(submitMyExperienceInfo);
		return json;
	}
	void handleResult(WkReturnMyExperienceData result){
			if (result != null ) {
					if (WkApi.getStatusCode(result.getStatusInfo()) == 1) {
						// A first page replaces the list and sends message 21. A later page is
						// parked in nextPageList and sends message 20.
						if (offset ==0) {
							experiences = result.getList();
							handler.sendEmptyMessage(21);
						} else {
							nextPageList = result.getList();
							handler.sendEmptyMessage(20);
	
						}
					} else{
						// A non-success status and a null reply both send message 28, with an
						// error text from WkApi in obj.
						Message msg = new Message();
						msg.what = 28;;
						msg.obj = WkApi.getErrorMessage(activityContext, result.getStatusInfo());
						handler.sendMessage(msg);
					}
			} else {
					Message msg = new Message();
					msg.what = 28;
					msg.obj = WkApi.getErrorMessage(activityContext, (StatusInfo)null);	
					handler.sendMessage(msg);
			}
	}
	
	final void collectItem(final int position,final int isWebExp){
	//如果该用户没有登录，跳转到登录页面
	if (LoginSuccessInfo.getInstance(activityContext)
			.getUserInfoId() == 0) {
		Intent intent = new Intent(activityContext, LoginUserActivity.class);
		activityContext.startActivity(intent);
	} else {
		// An isCollect of 1 takes the cancel path without a dialog. Any other value shows a submit
		// dialog and starts ExpCollectThread.
		if (experiences.get(position)
				.getIsCollect() == 1) {
			new ExpCancelCollectThread(this,position).start();
		} else {
			if (LoginSuccessInfo.getInstance(activityContext)
					.getUserInfoId() != 0) {
				progressDialog = DialogUtil.showSubmitDialog(activityContext, progressDialog);
				new ExpCollectThread(this,position,isWebExp).start();
			}
		}

	}
		
	}
	final String buildShareBody(int position,int type){
		List<String> imgUrlList = experiences.get(position).getImageUrl();
		String tempImageUrl = "";
		// The first image URL is preferred. With none, the getVideoImageUrl value is used as it
		// is. A found image is shrunk to its small path unless type is 1.
		if (imgUrlList != null&& imgUrlList.size() > 0) {
			tempImageUrl = imgUrlList.get(0);
		}
		if(StringUtil.isEmpty(tempImageUrl)){
			tempImageUrl = experiences.get(position).getVideoImageUrl();
		}else if(type!=1 ){
			tempImageUrl = ImageUtils.getSmallImagePath(tempImageUrl);
		}
		String videoUrl = "";
		if (experiences.get(position).getUrl() != null) {
			videoUrl = experiences.get(position).getUrl();
		}
		WkSubmitShareCollectInfo submitShareCollectInfo;
		 submitShareCollectInfo = new WkSubmitShareCollectInfo(
				LoginSuccessInfo.getInstance(activityContext).getUserInfoId(),
				1, experiences.get(position).getExperienceId(),
				tempImageUrl, experiences.get(position).getUrl(), experiences.get(position)
						.getContent(), type, experiences.get(position)
						.getUserName(), experiences.get(position)
						.getTitle(),experiences.get(position).getUserInfoId());
		String json = new Gson().toJson(submitShareCollectInfo);
		return json;
	}
	final void stopLoading(){
		listView.finishLoadMore();
		listView.finishRefresh();
	}
@Override
public void initHeaderView() {
	offset = 0;
	new Thread(loadTask).start();
}
	@Override
	public void onLoadMore() {
		offset = experiences.size();
		new Thread(loadTask).start();
	
	}
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData(false);
		}

	};
	
	public void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_AllPage");
		intentFilter.addAction("login_to_refresh");
		activityContext.registerReceiver(refreshReceiver, intentFilter);
		
	}
	@Override
	public void onDestroy() {
		// Registration happens in the same block that creates the adapter and sets
		// activityContext, so this guard unregisters only after a registration.
		if(adapter != null && activityContext != null)
			activityContext.unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
