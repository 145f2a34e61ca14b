/*
 * Sets up a base list screen for the user's own posts or for another user's. The "flag" extra
 * chooses the list type, and the "other_userInfoId" extra marks another user's view, which also
 * reads otherFlag and the username. initViews uses "my" titles when otherFlag is empty and the
 * other user's name otherwise, then adds an empty-state header to the list.
 */
package com.talridex.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.widget.CustomListView;
import com.talridex.widget.LinearLayoutBackupSupport;
import com.talridex.widget.ShareDialog;
import com.talridex.widget.TitleBarView;

/**
 * 基本列表
 */
public class BasicLisetActivity extends ActivityBackupSupport {
	protected Context context;
	protected int listType;
	/**
	 * Declared as ListView but found as a CustomListView; the cast in initViews relies on this.
	 */
	protected ListView listView;
	protected TitleBarView titleBar;
	protected RelativeLayout emptyLayout;
	protected ImageView emptyIcon;
	protected TextView emptyText;
	protected int otherUserId;// 其他用户Id
	protected String otherFlag;
	protected String otherUserName;
	protected int offset = 0;
	protected LinearLayoutBackupSupport rootLayout;
	protected ShareDialog listStateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_listtest);
		context = this;
		// When the extra is absent, listType stays 0, which matches no title branch.
		if (getIntent().getSerializableExtra("flag") != null) {
			listType = (Integer) getIntent().getSerializableExtra("flag");
		}
		// The other-user extras are read only when the id is present; otherwise otherFlag stays
		// null and the "my" titles are used.
		if (getIntent().getSerializableExtra("other_userInfoId") != null) {
			otherUserId = (Integer) getIntent().getSerializableExtra("other_userInfoId");
			otherFlag = (String) getIntent().getSerializableExtra("otherFlag");
			otherUserName = (String) getIntent().getSerializableExtra("username");
		}
		initViews();
	}

	private void initViews() {
		rootLayout = (LinearLayoutBackupSupport) findViewById(R.id.root_layout);
		listView = (CustomListView) findViewById(R.id.discover_listview);

		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setBtnRight(R.drawable.btn_refresh_selector);
		titleBar.setBtnLeft(R.drawable.btn_back_normal);
		// In the user's own view types 1, 2 and 6 have titles. In another user's view only 1 and 6
		// do, so type 2 there, like any other type, keeps the layout's title.
		if (TextUtils.isEmpty(otherFlag)) {// 非其他
			if (listType == 1) {
				titleBar.setTitleText("我的体验");
			} else if (listType == 2) {
				titleBar.setTitleText("我的提问");
			} else if (listType == 6) {
				titleBar.setTitleText("我的话题");
			}
		} else {
			if (listType == 1) {
				titleBar.setTitleText(otherUserName + "的体验");
			} else if (listType == 6) {
				titleBar.setTitleText(otherUserName + "的话题");
			}
		}
		titleBar.setBtnLeftOnclickListener(new BasicListBackListener(this));// 返回

		// 初始化View
		View emptyView = LayoutInflater.from(this).inflate(R.layout.ui_view_emptylayout, null);
		emptyLayout = (RelativeLayout) emptyView.findViewById(R.id.layout_nodata);
		emptyIcon = (ImageView) emptyView.findViewById(R.id.icon);
		emptyText = (TextView) emptyView.findViewById(R.id.text);
		((CustomListView) listView).addHeaderView(emptyView);

	}

}
