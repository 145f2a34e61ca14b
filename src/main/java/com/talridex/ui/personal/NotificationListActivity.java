package com.talridex.ui.personal;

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
 * 消息通知列表（有用、赞、收藏、分享）的父类
 */
public class NotificationListActivity extends ActivityBackupSupport {
	protected CustomListView listView;
	protected TitleBarView titleBar;
	protected ImageLoader adapterOptions = ImageLoader.getInstance();//列表图片加载
	protected RelativeLayout emptyLayout;
	protected ImageView emptyImage;
	protected TextView emptyText;
	protected int startIndex = 0;// 加载数据在列表中的位置
	/**
	 * The "flag" extra from NotificationActivity: 1 有用, 2 赞, 3 评论, 4 收藏, 5 分享.
	 */
	protected int listType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_die_list);
		listType = getIntent().getIntExtra("flag", 0);
		initViews();
		setIsCloseView(true);
	}

	private void initViews() {
		listView = (CustomListView) findViewById(R.id.discover_listview);

		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setBtnLeft(R.drawable.btn_back_normal);
		switch (listType) {
		case 1:
			titleBar.setTitleText("有用");
			break;
		case 2:
			titleBar.setTitleText("赞");
			break;
		case 3:
			titleBar.setTitleText("评论");
			break;
		case 4:
			titleBar.setTitleText("收藏");
			break;
		case 5:
			titleBar.setTitleText("分享");
			break;
		default:
			break;
		}
		titleBar.setBtnLeftOnclickListener(new NotificationListBackListener(this));// 返回

		// The empty state is a list header, so it scrolls with the rows; subclasses show or hide
		// it.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.ui_view_emptylayout, null);
		emptyLayout = (RelativeLayout) emptyView.findViewById(R.id.layout_nodata);
		emptyImage = (ImageView) emptyView.findViewById(R.id.icon);
		emptyText = (TextView) emptyView.findViewById(R.id.text);
		listView.addHeaderView(emptyView);
	}

}
