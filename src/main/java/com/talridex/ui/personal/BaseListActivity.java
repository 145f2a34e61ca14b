/*
 * Sets up a base list screen: a CustomListView, a back button, and an empty-state header whose
 * views are kept in protected fields. listType comes from the "flag" extra and chooses the title.
 * No adapter is set here.
 */
package com.talridex.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.widget.CustomListView;
import com.talridex.widget.TitleBarView;

/**
 * 基本列表
 */
public class BaseListActivity extends ActivityBackupSupport {
	protected Context context;
	protected CustomListView listView;
	protected TitleBarView titleBar;
	protected int currentPage;
	protected int pageCount;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected RelativeLayout emptyLayout;
	protected ImageView emptyIcon;
	protected ImageView emptyHintIcon;
	protected TextView emptyText;
	protected TextView emptySubText;
	protected int offset = 0;// 加载数据在列表中的位置
	protected int listType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.fragment_die_list);
		// The extra is cast to Integer. When it is absent, listType stays 0 and falls to the
		// default branch, which leaves the layout's title.
		if (getIntent().getSerializableExtra("flag") != null) {
			listType = (Integer) getIntent().getSerializableExtra("flag");
		}
		initViews();
	}

	private void initViews() {
		listView = (CustomListView) findViewById(R.id.discover_listview);

		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setBtnLeft(R.drawable.btn_back_normal);
		switch (listType) {
		// Types 1 and 2 show the same title.
		case 1:
			titleBar.setTitleText("赞");
			break;
		case 2:
			titleBar.setTitleText("赞");
			break;
		default:
			break;
		}
		titleBar.setBtnLeftOnclickListener(new BaseListBackListener(this));// 返回

		// 初始化View
		View emptyView = LayoutInflater.from(this).inflate(R.layout.ui_view_emptylayout, null);
		emptyLayout = (RelativeLayout) emptyView.findViewById(R.id.layout_nodata);
		emptyIcon = (ImageView) emptyView.findViewById(R.id.icon);
		emptyText = (TextView) emptyView.findViewById(R.id.text);
		emptySubText = (TextView) emptyView.findViewById(R.id.subtext);
		emptyHintIcon = (ImageView) emptyView.findViewById(R.id.hint_icon);
		listView.addHeaderView(emptyView);

	}

}
