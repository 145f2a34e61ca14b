/*
 * Shows one user's photo list in the second profile tab, with the same life cycle as the
 * experience tab. A PhotoListLoadTask thread loads from offset 0 on initHeaderView, or from the
 * current size on onLoadMore. That loader and NewFriendInfoPhotoHandler both work on this
 * fragment's fields. Loading waits until both the adapter exists and userInfo is set.
 */
package com.talridex.ui.im;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.NewFriendInfoPhotoAdapter;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.WkUserInfo;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.LoadMoreCallback;
import com.talridex.widget.ScrollFinishedCallback;
import com.talridex.widget.ScrollWithListView;

import java.util.ArrayList;
import java.util.List;

public class NewFriendInfoPhotoFragment extends NewFriendInfoBasicFragment 
									implements LoadMoreCallback,ScrollFinishedCallback{
	WkUserInfo userInfo;
	private ScrollWithListView parentScrollList;
	/**
	 * Shared with the adapter. onLoadMore reads its size as the next offset: with 20 photos shown,
	 * the next load starts at 20.
	 */
	List<ExperienceListData> photos = new ArrayList<ExperienceListData>();
	private String keyword = "";
	NewFriendInfoPhotoAdapter adapter ;
	List<ExperienceListData> pendingList;
	/**
	 * 0 for a fresh load from initHeaderView; otherwise the number of photos already shown.
	 */
	int offset = 0;
	Runnable loadTask = new PhotoListLoadTask(this);
	Handler handler = new NewFriendInfoPhotoHandler(this);
	/**
	 * Kept apart from the base progressDialog and passed back to DialogUtil on each refresh.
	 */
	ProgressDialog refreshDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(adapter == null){
			listView.setCanRefresh(false);
			listView.setOnLoadListener(this);
			if(photos==null){
				photos = new ArrayList<ExperienceListData>();
			}
			adapter = new NewFriendInfoPhotoAdapter(context, photos,imageLoader);
			listView.setDividerHeight(2);
			listView.setAdapter(adapter);
			updateEmptyView(-1);
			updateLoadMoreState(photos);
			// Index 1 tells the parent scroll list that this is its second child list;
			// If parentScrollList is not set yet, setParentList registers the list later.
			if(parentScrollList!=null)
				parentScrollList.putListView(listView, 1);
			// Loads now only if setUserInfo ran first; otherwise setUserInfo starts the load once
			// the adapter exists.
			if(userInfo!=null && photos.size()==0)
				refreshData(false);
			emptyLayout.setOnClickListener(new PhotoReloadClickListener(this));

		}
	}
	public void setParentList(ScrollWithListView scrollList){
		this.parentScrollList = scrollList;
		if(listView!=null)
		parentScrollList.putListView(listView, 1);
	}
	public void setUserInfo(WkUserInfo userInfo){
		if(userInfo!=null){
			this.userInfo = userInfo;
			if(adapter!=null)
			{
				// A list that already has photos is not reloaded when the user info is set again.
				if(photos.size()==0)
					{
					refreshData(false);
					}
			}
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
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onLoadMore() {
		offset = photos.size();
		new Thread(loadTask).start();
	}
	
	public void refreshData(boolean isLoad) {
			if(isLoad&&userInfo!=null)
				refreshDialog = DialogUtil.showProgressDialog(context, refreshDialog, "正在刷新...");
			initHeaderView();
			listView.setSelection(0);
	}
	public void updateEmptyView(int type)
	{
		if(type==-1){
			emptyImage.setImageResource(R.drawable.tishi_pic_qiangwangluo1);
			emptyText.setText(context.getString(R.string.qiangwangluo));
		}else if(type==1){
			emptyImage.setImageResource(R.drawable.tishi_pic_fanhuishibai);//返回数据失败，默认数据列表
			emptyText.setText(context.getString(R.string.shibai));
		}else{
			emptyImage.setImageResource(R.drawable.tishi_pic_meixiangce);//内容为空，默认数据列表
			emptyText.setText("暂无相册");
		}
		// The type only picks the image and the text; visibility depends on whether photos is
		// empty.
		if (this.photos == null || this.photos.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setCanLoadMore(false);
		}
	}
	/**
	 * 根据分页情况更新分页按钮的显示情况
	 * 
	 * @param list
	 */
	void updateLoadMoreState(List<ExperienceListData> list) {
		if (list != null) {
			// A full page of 20 suggests more may follow. Fewer, for example 7, means the end was
			// reached and the footer is hidden.
			if (list.size() == 20) {
				listView.setCanLoadMore(true);
			} else {
				listView.setCanLoadMore(false);
				listView.hideFooter();//如果不能加载，把foot隐藏
			}
		}
	}
	
	@Override
	public void initHeaderView() {
		offset = 0;
		new Thread(loadTask).start();
	}


}
