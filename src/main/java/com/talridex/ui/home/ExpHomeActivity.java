/*
 * Shows the experiences of one type, chosen by the typeId and typeName extras, as a searchable
 * list with pull-to-refresh and paging. Refresh, load-more and Enter in the header search box set
 * offset and start loadTask on a new thread. buildListJson serializes type, offset, a page size of
 * 20, user, location and keyword. handleExperienceList converts a reply into ExperienceListData
 * and posts message 21 for a first page, 20 for a later page held in pageResult, or 24 with a
 * status code on failure. A receiver registered in initViews and removed in onDestroy refreshes
 * the list on two broadcast actions.
 */
package com.talridex.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.AbsListViewBaseActivity;
import com.talridex.activity.LoginUserActivity;
import com.talridex.adapter.HomeExpAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.ProductTypeExperienceData;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnProductTypeExperienceData;
import com.talridex.entity.WkReturnTypeDataCountData;
import com.talridex.entity.WkSubmitDeleteExperienceInfo;
import com.talridex.entity.WkSubmitShareCollectInfo;
import com.talridex.entity.WkSubmitTypeDataCountInfo;
import com.talridex.entity.WkSubmitTypeExperienceInfo;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceHelper;
import com.talridex.util.ScreenUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.MyEditText;
import com.talridex.widget.ShareDialog;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型下的体验列表
 * 
 */
public class ExpHomeActivity extends AbsListViewBaseActivity implements TextWatcher, View.OnKeyListener, OnRefreshListener, OnLoadMoreListener{

	HomeExpAdapter adapter;
	TitleBarView titleBar;
	/**
	 * Start index of the next list request: 0 for refresh and search, the current list size for
	 * load-more.
	 */
	private int offset;
	// *********************请求参数*********************
	int typeId;
	String typeName;
	private String keyword = "";

	// *********************返回参数*********************
	List<ExperienceListData> experienceList = new ArrayList<ExperienceListData>();
	private List<ExperienceListData> listBackup;

	/**
	 * Set from the type count reply on success; a failed or null reply leaves the previous value.
	 */
	int experienceCount;

	protected RelativeLayout emptyLayout; // 空数据显示的界面
	protected ImageView emptyIcon; // 无数据提示图标
	protected TextView emptyText; // 无数据提示信息

	/**
	 * Latest page fetched at a non-zero offset; set to null before message 24 is sent on failure.
	 */
	List<ExperienceListData> pageResult;
	ShareDialog popupMenu;
	int retryCount;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Index into experienceList read by buildDeleteJson; it must be in range when that runs.
	 */
	int selectedPosition;
	/** 搜索输入框 */
	private MyEditText searchEdit;

	private View headerView;

	/**
	 * Set to this in onCreate, so the cast to Activity in onKey holds.
	 */
	Context context;
	
	protected ProgressDialog progressDialog;

	/**
	 * 创建Activity对应的Layout文件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exp_home);

		context = this;
		Intent intent = getIntent();
		typeId = intent.getIntExtra("typeId", 0);

		typeName = intent.getStringExtra("typeName");
		// Without both extras initViews is skipped, so no views, adapter or receiver exist;
		// onDestroy checks the same condition before unregistering.
		if (typeId == 0 || StringUtil.isEmpty(typeName)) {
			DialogUtil.showToast(context, "类型数据不完整，请刷新后重试");
			finish();
		} else {
			prefs = PreferenceHelper.getPreferences(context);
			prefsEditor = PreferenceHelper.getEditor(context);
			initViews();
		}
	}

	private void initViews() {

		titleBar = (TitleBarView) findViewById(R.id.titlebar);
		titleBar.setBtnLeft(R.drawable.arrow_back_selector);
		titleBar.setBtnRight(R.drawable.btn_share_selector);
		titleBar.setTitleText(typeName);
		// 点击后退按钮监听
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 点击分享按钮的监听
		titleBar.setBtnRightOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The search box and the empty view both live in the list header, so they scroll with the
		// list.
		headerView = LayoutInflater.from(context).inflate(R.layout.list_header_search, null);
		searchEdit = (MyEditText) headerView.findViewById(R.id.list_header_search_input);
		emptyLayout = (RelativeLayout) headerView.findViewById(R.id.layout_nodata);
		emptyIcon = (ImageView) emptyLayout.findViewById(R.id.empty_icon);
		emptyText = (TextView) emptyLayout.findViewById(R.id.empty_tip);
		
		searchEdit.setOnKeyListener(this);
		searchEdit.addTextChangedListener(this);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		
		listView = (CustomListView) findViewById(R.id.lv_expList);
		((CustomListView) listView).setOnRefreshListener(this);
		((CustomListView) listView).setOnLoadListener(this);
		((CustomListView) listView).addHeaderView(headerView);
		adapter = new HomeExpAdapter(context,
				ExpHomeActivity.class.getSimpleName(), experienceList,
				uiHandler,1);
		((CustomListView) listView).setAdapter(adapter);
		((CustomListView) listView).refreshInBackground();
		// This is the only registration, and it matches the guard in onDestroy.
		registerRefreshReceiver();
	}

	/**
	 * 显示体验为空时的提示
	 * 
	 * @param type
	 */
	private void showEmptyState(int type) {

		if (type == 1) {
			emptyIcon.setImageResource(R.drawable.ic_topic_empty_wifi);
			emptyText.setText(context
					.getString(R.string.experience_load_failed));
		} else {
			emptyIcon.setImageResource(R.drawable.ic_topic_empty);
			emptyText.setText("暂无相关体验");
		}

		// Visibility follows experienceList rather than type, so a failure with items already
		// shown keeps the empty view hidden.
		if (experienceList == null || experienceList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置下一页的监听
	 * 
	 * @param list
	 */
	private void updateLoadMore(List<ExperienceListData> list) {
		if (list != null) {
			// A full page of 20 means more may exist; for example, 20 items keep load-more on,
			// while 7 turn it off and hide the footer; null leaves the state unchanged.
			if (list.size() == 20) {
				((CustomListView) listView).setCanLoadMore(true);
			} else {
				((CustomListView) listView).setCanLoadMore(false);
				((CustomListView) listView).hideFooter();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshes only when no search is active and nothing is loaded, so coming back to the
		// activity keeps search results and loaded pages.
		if (StringUtil.isEmpty(keyword)
				&& (experienceList == null || experienceList.size() == 0)) {
			refresh();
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

	@Override
	protected void onDestroy() {
		// The receiver is registered in initViews, which runs only with a type id and name.
		if (typeId != 0 && !StringUtil.isEmpty(typeName)) {
			unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 下拉刷新体验列表
	 */
	public void refresh() {
		((CustomListView) listView).refreshInBackground();
		((CustomListView) listView).setSelection(0);
	}

	final String buildTypeCountJson() {
		// Only the type id goes into the count request.
		WkSubmitTypeDataCountInfo submitData = new WkSubmitTypeDataCountInfo();
		submitData.setTypeId(typeId);
		Gson gson = new Gson();
		return gson.toJson(submitData);
	}

	final String buildListJson() {
		// The 20 here is the page size that updateLoadMore tests for a full page.
		WkSubmitTypeExperienceInfo submitData = new WkSubmitTypeExperienceInfo(
				typeId, offset, 20,
				LoginSuccessInfo.getInstance(context).getUserInfoId(),ScreenUtil.getLocation(context), keyword);
		Gson gson = new Gson();
		return gson.toJson(submitData);
	}

	private void handleTypeCount(WkReturnTypeDataCountData result) {
		if (result != null) {
			StatusInfo statusInfo = result.getStatusInfo();
			int resultCode = WkApi.getStatusCode(statusInfo);

			// experienceCount changes only on status 1.
			if (resultCode == 1) {
				experienceCount = result.getTypeDataCount().getExperienceCount();
			}
		}
	}

	private void handleExperienceList(WkReturnProductTypeExperienceData result) {

		if (result != null) {
			StatusInfo statusInfo = result.getStatusInfo();
			int resultCode = WkApi.getStatusCode(statusInfo);

			if (resultCode == 1) {
				// Offset 0 replaces the whole list (message 21); any other offset keeps the
				// converted page in pageResult (message 20).
				if (offset == 0) {
					experienceList = convertToListData(result.getList());
					uiHandler.sendEmptyMessage(21);
				} else {
					pageResult = convertToListData(result.getList());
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

	private List<ExperienceListData> convertToListData(
			List<ProductTypeExperienceData> list) {
		// list must be non-null, since the for-each loop dereferences it; an empty list yields an
		// empty result.
		List<ExperienceListData> resultList = new ArrayList<ExperienceListData>();

		for (ProductTypeExperienceData typeExp : list) {
			ExperienceListData expListData = new ExperienceListData();
			expListData.setAddress(typeExp.getAddress());
			expListData.setCollectCount(typeExp.getCollectCount());
			// comment and title are always null in the result; every other field is copied as is.
			expListData.setComment(null);
			expListData.setCommentCount(typeExp.getCommentCount());
			expListData.setContent(typeExp.getContent());
			expListData.setContentAdd(typeExp.getContentAdd());
			expListData.setExperienceId(typeExp.getExperienceId());
			expListData.setHeadImage(typeExp.getHeadImage());
			expListData.setImageUrl(typeExp.getImageUrl());
			expListData.setIsCollect(typeExp.getIsCollect());
			expListData.setIsPraise(typeExp.getIsPraise());
			expListData.setPraiseCount(typeExp.getPraiseCount());
			expListData.setShortUrl(typeExp.getShortUrl());
			expListData.setTitle(null);
			expListData.setTypeId(typeExp.getTypeId());
			expListData.setTypeName(typeExp.getTypeName());
			expListData.setUpdateTime(typeExp.getUpdateTime());
			expListData.setUrl(typeExp.getUrl());
			expListData.setUserInfoId(typeExp.getUserInfoId());
			expListData.setUserName(typeExp.getUserName());
			expListData.setVideoImageUrl(typeExp.getVideoImageUrl());
			expListData.setVideoUrl(typeExp.getVideoUrl());

			resultList.add(expListData);
		}

		return resultList;
	}

	final void finishRefresh() {
		((CustomListView) listView).onRefreshComplete();
		((CustomListView) listView).onLoadComplete();
	}
	/**
	 * 删除体验
	 * 
	 * @return
	 */
	final String buildDeleteJson() {
		// selectedPosition must be a valid index into experienceList when this runs.
		WkSubmitDeleteExperienceInfo submitData = new WkSubmitDeleteExperienceInfo(
				experienceList.get(selectedPosition).getExperienceId(), 1,
				LoginSuccessInfo.getInstance(context).getUserInfoId());
		Gson gson = new Gson();
		return gson.toJson(submitData);
	}

	/**
	 * 收藏单个体验
	 * 
	 * @param position
	 */
	private void toggleCollect(int position,int IFShowImg) {
		// A user id of 0 opens the login screen for both collect and uncollect; only the collect
		// path shows the progress dialog.
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == 0) {
			Intent intent = new Intent(context, LoginUserActivity.class);
			context.startActivity(intent);
		} else if (experienceList.get(position).getIsCollect() == 1) {
			new ExpUnCollectThread(this, position).start();
		} else if (LoginSuccessInfo.getInstance(context).getUserInfoId() != 0) {
			progressDialog= DialogUtil.showProgressDialog(context, progressDialog);
			new ExpCollectThread(this, position,IFShowImg).start();
		}
	}

	/**
	 * 封装返回的状态信息并发送
	 * 
	 * @param statusInfo
	 */
	private void sendStatusMessage(StatusInfo statusInfo, int operaCode) {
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
		 List<String>  imgList=experienceList.get(position).getImageUrl();
		 String picImgUrl="";
		 if(imgList!=null&&imgList.size()>0){
			 picImgUrl = imgList.get(0);
		 }
	  // Picture choice: the first image URL; with no image, the video thumbnail; with an image and
	  // any source type other than 1, the small-image path from ImageUtils.
	  if(StringUtil.isEmpty(picImgUrl)){
		 picImgUrl=experienceList.get(position).getVideoImageUrl();
	  }else {
		  if (soucrceType != 1) {
              picImgUrl=ImageUtils.getSmallImagePath(picImgUrl);
          }
      }
		 String sourceExpUrl="";
		 if(experienceList.get(position).getUrl()!=null)
		 sourceExpUrl=experienceList.get(position).getUrl();
		 
		// position must be a valid index into experienceList; every field is read from that item.
		WkSubmitShareCollectInfo submitData = new WkSubmitShareCollectInfo(
				LoginSuccessInfo.getInstance(this.context).getUserInfoId(), 
				1,  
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

	/**
	 * Built during field initialization and given this, ahead of onCreate.
	 */
	Runnable loadTask = new ExpLoadRunnable(this);

	Handler uiHandler = new ExpHandler(this);

	Runnable typeCountTask = new ExpTypeCountRunnable(this);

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

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of Enter starts a search, and returning false passes the event on;
		// the keyboard is hidden through the view that currently has focus in this activity.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {// 回车
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// A backup is taken only while none is held, so repeated searches keep the first,
			// unfiltered list until the box is cleared.
			if (listBackup == null) {
				listBackup = experienceList;
			}
			keyword = searchEdit.getText().toString();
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
	/**
	 * 计算弹窗布局的上边距：列表项高度减去弹窗布局高度
	 * 
	 * @param headerContainer
	 * @param headerView
	 * @return
	 * 
	 */
	private int measureHeaderOffset(View headerContainer, LinearLayout headerView) {
		// This local offset shadows the field, so measuring never changes the paging offset.
		int offset = 0;
		
		// UNSPECIFIED specs measure the popup container at its natural height.
		headerView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		int headerContentHeight = headerView.getMeasuredHeight();
		
		int itemHeight = 0;
		ListAdapter adapter = listView.getAdapter();
		int realCount = ((CustomListView) listView).getHeaderViewsCount()
				+ ((CustomListView) listView).getFooterViewsCount();
		// Measures the adapter view at position 2 only when the adapter holds more rows than the
		// list's header and footer views; otherwise the result stays 0.
		if (adapter != null && adapter.getCount() > realCount) {
		View v = 	adapter.getView(2, null, listView);
		v.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
			
			itemHeight = v.getMeasuredHeight();
			// Example: a 300 px row and a 120 px container give a top margin of 180; a container
			// as tall as the row or taller gives 0 or less.
			offset = itemHeight-headerContentHeight;
		}
		return offset;
	}
	
	final void showSharePopup(){	
		
		View shareLayout = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
		LinearLayout shareContainer = (LinearLayout) shareLayout.findViewById(R.id.layout_popup);
		int offset = measureHeaderOffset(
				shareLayout, shareContainer);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.setMargins(0, offset, 0, 0);
		layoutParams.gravity = Gravity.RIGHT;
		shareContainer.setLayoutParams(layoutParams);
		// No dialog appears when offset is 0 or less, which includes the case where no row could
		// be measured.
		if (offset > 0) {
			final Dialog shareDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
			shareDialog.setContentView(shareLayout);
			shareDialog.show();
			
			// A tap anywhere on the inflated layout dismisses the dialog.
			shareLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareDialog.dismiss();
				}
			});
		}
	}
	/**
	 * 刷新广播监听
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Both actions lead to the same refresh, and the match ignores case.
			if (action.equalsIgnoreCase("point_fx")) {
				refresh();
			} 
			else if (action.equalsIgnoreCase("refresh_AllPage")) {
				refresh();
			}
		}
	};

	/**
	 * 注册刷新广播
	 */
	public void registerRefreshReceiver() {
		// Registered from initViews and unregistered in onDestroy under the same type-data
		// condition.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("point_fx");
		myIntentFilter.addAction("refresh_AllPage");
		registerReceiver(refreshReceiver, myIntentFilter);
	}
}
