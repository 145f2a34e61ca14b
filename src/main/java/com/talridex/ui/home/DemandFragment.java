/*
 * Shows a searchable list of ExperienceListData entries with pull-to-refresh and paging. Refresh,
 * load-more and Enter in the search box each set offset and start loadTask on a new thread.
 * buildListJson serializes keyword, offset and a page size of 20 into a request body.
 * handleDemandResponse routes a reply to uiHandler as message 21 for a first page, 20 for a later
 * page held in pageResult, or 24 carrying a status code on failure. Clearing the search box
 * restores the list saved in listBackup and posts message 21 again.
 */
package com.talridex.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.LoginUserActivity;
import com.talridex.adapter.HomeExpAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnDemandData;
import com.talridex.entity.WkSubmitDemandListInfo;
import com.talridex.entity.WkSubmitShareCollectInfo;
import com.talridex.util.ScreenUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomDialog;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class DemandFragment extends HomeBasicFragment implements TextWatcher,
		View.OnKeyListener, OnRefreshListener, OnLoadMoreListener {
	HomeExpAdapter adapter;

/**
 * Latest page fetched at a non-zero offset; set to null before message 24 is sent on any failure.
 */
List<ExperienceListData> pageResult;
List<ExperienceListData> experienceList = new ArrayList<ExperienceListData>();
/**
 * Start index of the next request: 0 for refresh and search, the current list size for load-more.
 */
private int offset;	
/**
 * Current search text; empty means no search is active, which also decides whether onKey takes a
 * backup.
 */
private String keyword = "";
int retryCount;
/**
 * Unfiltered list saved when a search starts; afterTextChanged restores it and clears this field.
 */
private List<ExperienceListData> listBackup;

int scrollPosition;
ShareDialog popupMenu;
CustomDialog customDialog;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setup runs only while experienceList is empty, so listeners and the adapter are not
		// replaced when data is already held.
		if (experienceList.size() == 0) {
			searchInput.setOnKeyListener(this);
			searchInput.addTextChangedListener(this);
			listView.setOnRefreshListener(this);
			listView.setOnLoadListener(this);
			adapter = new HomeExpAdapter(context,
					DemandFragment.class.getSimpleName(), experienceList,
					uiHandler, 2);
			listView.setAdapter(adapter);
			offset = 0;
			initHeaderView();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Starts a background refresh whenever nothing is loaded, for example after a failed first
		// load.
		if (experienceList == null || experienceList.size() == 0) {
			initHeaderView();
		}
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

	public void initHeaderView() {
		listView.refreshInBackground();
		listView.setSelection(0);
	}

	public void checkEmptyState(List<ExperienceListData> list) {
		// The load-failed look is chosen only when no list came back and no keyword is set; a null
		// list during a search gets the no-results look.
		if (list == null && StringUtil.isBlank(keyword)) {
			showEmptyState(1);
		} else {
			showEmptyState(2);
		}
	}

	private void showEmptyState(int type) {
		if (type == 1) {
			emptyImage.setImageResource(R.drawable.ic_topic_empty_wifi);
			emptyText.setText(context
					.getString(R.string.experience_load_failed));
		} else {
			emptyImage.setImageResource(R.drawable.ic_topic_empty);
			emptyText.setText("暂无相关提问");
		}

		// Visibility follows experienceList rather than type; with items present the empty view is
		// hidden and load-more is switched off.
		if (experienceList == null || experienceList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setCanLoadMore(false);
		}

	}

	private void handleDemandResponse(WkReturnDemandData result) {

		if (result != null) {
			StatusInfo statusInfo = result.getStatusInfo();
			int resultCode = WkApi.getStatusCode(statusInfo);

			// A status code of 1 is success; offset 0 replaces the whole list (message 21), and
			// any other offset keeps the page apart in pageResult (message 20).
			if (resultCode == 1) {
				if (offset == 0) {
					experienceList = result.getList();
					uiHandler.sendEmptyMessage(21);
				} else {
					pageResult = result.getList();
					uiHandler.sendEmptyMessage(20);
				}
			} else {
				pageResult = null;
				Message msg = new Message();
				msg.what = 24;
				msg.obj = resultCode;
				uiHandler.sendMessage(msg);
			}
		} else {
			// A null reply sends message 24 with code 0, so both failure paths hand the handler a
			// code.
			pageResult = null;
			Message msg = new Message();
			msg.what = 24;
			msg.obj = 0;
			uiHandler.sendMessage(msg);
		}

	}

	final String buildListJson() {
		// Asks for 20 items starting at offset, with the keyword, location and logged-in user id,
		// then serializes with Gson.
		WkSubmitDemandListInfo submitData = new WkSubmitDemandListInfo(keyword,
				offset,
				20, ScreenUtil.getLocation(context), 
				LoginSuccessInfo.getInstance(context)
				.getUserInfoId());
		Gson gson = new Gson();
		return gson.toJson(submitData);
	}

	final void finishRefresh() {
		// Ends both the pull-down and the load-more indicators, whichever one was running.
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	final void updateLoadMore(List<ExperienceListData> list) {

		// Null leaves the load-more state as it is; any non-empty page, even a short one, allows
		// another load; an empty page turns load-more off and hides the footer.
		if(list == null) {
			return;
		} else if(list.size()!=0){
			listView.setCanLoadMore(true);
		} else{
			listView.setCanLoadMore(false);
			listView.hideFooter();
		} 				
		
	}

	/* 
	 * 收藏单个体验
	 * @param position
	 */
	private void toggleCollect(int position,int IFShowImg) {
		// Uncollecting runs without a login check; collecting needs a user id other than 0 and
		// otherwise opens the login screen; only the collect path shows the progress dialog.
		if (experienceList.get(position).getIsCollect()==1) {
			new DemandUnCollectThread(this, position).start();
		} else {
			if(LoginSuccessInfo.getInstance(context).getUserInfoId()!=0){
				loadingDialog= DialogUtil.showProgressDialog(context, loadingDialog);
				new DemandCollectThread(this, position,IFShowImg).start();
			}else{
				Intent intent = new Intent(context, LoginUserActivity.class);
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * 封装返回的状态信息并发送
	 * 
	 * @param statusInfo
	 */
	private void sendStatusMessage(StatusInfo statusInfo, int operaCode) {
		// Only the status code travels, as the obj of message 26.
		int resultCode = WkApi.getStatusCode(statusInfo);

		Message msg = new Message();
		msg.what = 26;
		msg.obj = resultCode;
		uiHandler.sendMessage(msg);
	}
	/**
	 * 分享分装json
	 * @param position
	 * @param soucrceType
	 * @return
	 */
	 String buildShareJson(int position,int soucrceType) {
		 // The first image URL becomes the picture, or an empty string when the item has no
		 // images.
		 List<String>  imgList=experienceList.get(position).getImageUrl();
		 String picImgUrl="";
		 if(imgList!=null&&imgList.size()>0){
			 picImgUrl = imgList.get(0);
		 }
		 String sourceExpUrl="";
		 if(experienceList.get(position).getUrl()!=null)
		 sourceExpUrl=experienceList.get(position).getUrl();
		 
		// position must be a valid index into experienceList; every field is read from that item.
		WkSubmitShareCollectInfo submitData = new WkSubmitShareCollectInfo(
				LoginSuccessInfo.getInstance(context).getUserInfoId(), 
				2,  
				experienceList.get(position).getExperienceId(), 
				picImgUrl,  
				experienceList.get(position).getUrl(), 
				experienceList.get(position).getContent(),
				soucrceType, 
				experienceList.get(position).getUserName(),
				experienceList.get(position).getTitle(),
				experienceList.get(position).getUserInfoId());
		Gson gson = new Gson();
		return gson.toJson(submitData);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN is handled, so one press runs one search. Returning false lets the key
		// event go on to the view.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {// 回车
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// The backup is taken only while no search is active, so a second search keeps the
			// original unfiltered list, not the first search's results.
			if (StringUtil.isEmpty(keyword)) {
				listBackup = experienceList;
			}
			keyword = searchInput.getText().toString();
			offset = 0;
			new Thread(loadTask).start();
		}
		return false;
	}

	@Override
	public void onRefresh() {
		offset = 0;
		new Thread(loadTask).start();
	}

	@Override
	public void onLoadMore() {
		// Example: with 40 items shown, the next request starts at offset 40 and asks for 20 more.
		offset = experienceList.size();
		new Thread(loadTask).start();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs only when the box is emptied while a keyword is set; message 21 then redraws with
		// the restored list.
		if(s.length()==0 && !StringUtil.isEmpty(keyword)){
			keyword = "";
			experienceList = listBackup;
			listBackup = null;
			uiHandler.sendEmptyMessage(21);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**
	 * Both are built during field initialization and given this, before any lifecycle method runs.
	 */
	Runnable loadTask = new DemandLoadRunnable(this);

	Handler uiHandler = new DemandHandler(this);
}
