/*
 * List screen base built on the swipe-to-close Activity base. onCreate records the screen width,
 * sets the shared list layout and wires its common views. initView finds the root layout, the
 * title bar and the list, and gives the title bar a back button that finishes the screen. It then
 * inflates a load-more reminder view and adds it to the list as a header. Subclasses fill the
 * list, drive the reminder views and use startNum for paging.
 */
package com.talridex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;
import com.talridex.widget.CustomListView;
import com.talridex.widget.TitleBarView;

/**
 * @desc 所有列表类Activity的父类（FragmentSupportListView 的 Activity 版）
 */
public class ActivitySupportListView extends ActivityBackupSupport {
	public TitleBarView titleBar;
	public CustomListView listView;//填充listView
	public RelativeLayout reminderLayout;
	public TextView reminderTitle;//加载数据时用作状态提醒显示
	protected ImageView reminderIcon;//加载数据时用户状态提醒显示
	public int startNum;//加载更多时，已数据的开始位置
	protected int dmWidth;//屏幕宽度
	public com.talridex.widget.LinearLayoutBackupSupport layoutMain;//回复弹窗随键盘调整的根布局

	/**
	 * The list layout is set here, so subclasses find the title bar, list and reminder views
	 * ready after super.onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Index 0 of getScreenSize is taken as the width.
		dmWidth=CommonUtils.getScreenSize(this)[0];
		setContentView(R.layout.fragment_listview);
		// Runs right after setContentView and before any subclass code, so the header is in place
		// before a subclass can set an adapter.
		initView();
	}

	/**
	 * @desc 初始化列表界面的公共部分
	 */
	private void initView(){
		layoutMain=(com.talridex.widget.LinearLayoutBackupSupport) findViewById(R.id.xml_rootview);
		titleBar=(TitleBarView) findViewById(R.id.titlebarview_main);
		titleBar.setBtnLeft(R.drawable.btn_back_selector);
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//关闭当前界面
				finish();
			}
		});
		listView=(CustomListView) findViewById(R.id.snsadapter_snslistview);
		
		//加载更多的提醒布局
		View loadingView=LayoutInflater.from(this).inflate(R.layout.common_loadmore_view, null);
		// These three views live inside the header view, so changing them updates the header row
		// on the list.
		reminderLayout=(RelativeLayout) loadingView.findViewById(R.id.loadmore_layout);
		reminderIcon=(ImageView) loadingView.findViewById(R.id.loadmore_image);
		reminderTitle=(TextView) loadingView.findViewById(R.id.loadmore_text);
		// The reminder is a header, so it sits above the first row and scrolls with the list.
		listView.addHeaderView(loadingView);
	}
	
}
