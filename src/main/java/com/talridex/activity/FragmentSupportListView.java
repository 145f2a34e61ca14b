/*
 * A base fragment for list screens. It inflates a shared list layout once and reuses that root
 * view across view re-creation. The title bar's back button swaps fragment_container to
 * fragmentBack, and a load-more reminder view is added as a list header. Subclasses work through
 * the public and protected view fields this sets.
 */
package com.talridex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.widget.CustomListView;
import com.talridex.widget.LinearLayoutBackupSupport;
import com.talridex.widget.TitleBarView;

/**
 * @desc 所有列表类填充fragment的父类
 */
public class FragmentSupportListView extends FragmentBackupSupport {
	public TitleBarView titleBarView;
	public CustomListView listView;//填充listView
	public View view;
	public RelativeLayout reminderLayout;
	public TextView reminderTitle;//加载数据时用作状态提醒显示
	protected ImageView reminderIcon;//加载数据时用户状态提醒显示
	protected LinearLayoutBackupSupport layoutMain;
	protected int startNum;//加载更多时，已数据的开始位置
	
	public FragmentSupportListView() {
		
	}

	/**
	 * @desc 获取当前Fragment布局view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup parent, Bundle savedInstanceState) {
		// A View can have only one parent, so the cached view is detached from its old container
		// before it is returned again. Without this, the framework's addView would throw.
		if (view!=null) {//当Fragment已经析构了，View不为空
			ViewGroup temp=(ViewGroup) view.getParent();//避免view重复加载到父窗口
			if (temp!=null) {
				temp.removeView(view);
			}
			return view;
		}else {//第一次才会初始化
			initView(inflater);
		}
	
		return view;
	}


	/**
	 * @desc 初始化列表界面的公共部分
	 */
	private void initView(LayoutInflater inflater){
		// The layout is inflated without a parent and kept in view, so later onCreateView calls
		// reuse it.
		view=inflater.inflate(R.layout.fragment_listview, null);
		// The root is a LinearLayoutBackupSupport, which subclasses can pass to setBackupFragment.
		layoutMain=(LinearLayoutBackupSupport) view.findViewById(R.id.xml_rootview);
		titleBarView=(TitleBarView) view.findViewById(R.id.titlebarview_main);
		titleBarView.setBtnLeft(R.drawable.btn_back_selector);
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//关闭当前TabPager中的Fragment，跳转到上一级
				if (fragmentBack!=null) {
					// The back button does nothing while fragmentBack is null. The replace is
					// committed without adding to the back stack.
					getActivity().getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_container, fragmentBack)
							.commit();
				}
				
			}
		});
		listView=(CustomListView) view.findViewById(R.id.snsadapter_snslistview);
		
		//加载更多的提醒布局
		View loadingView=LayoutInflater.from(getActivity()).inflate(R.layout.common_loadmore_view, null);
		reminderLayout=(RelativeLayout) loadingView.findViewById(R.id.loadmore_layout);
		reminderIcon=(ImageView) loadingView.findViewById(R.id.loadmore_image);
		reminderTitle=(TextView) loadingView.findViewById(R.id.loadmore_text);
		// The reminder fields point into this header, so subclasses can show loading status above
		// the list rows.
		listView.addHeaderView(loadingView);
	}
	
}
