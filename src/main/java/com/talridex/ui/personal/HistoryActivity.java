/*
 * Shows the browsing history read from the local collection store in a list that neither pages nor
 * refreshes. onCreate sets up the title bar and list. Only when external storage is mounted does
 * it start loadRunnable on a new thread, which reads the store through loadHistory. Without
 * storage it shows a toast and the empty view. The title bar's clear text leads to a confirmation
 * dialog, and showItemMenu shows one entry's content with a delete confirmation tied to that
 * position.
 */
package com.talridex.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talridex.adapter.CollectAdapter;
import com.talridex.data.CollectDao;
import com.talridex.entity.MyCollect;
import com.talridex.util.CommonUtils;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MessageDialog;

import java.util.List;
import com.talridex.activity.R;

/**
 * 我的足迹
 */
public class HistoryActivity extends BasicLisetActivity {
	/**
	 * Both helpers are built with this activity; the runnable is only started from onCreate.
	 */
	Runnable loadRunnable = new HistoryLoadRunnable(this);
	Handler handler = new HistoryHandler(this);

	private Context context;

	CollectAdapter adapter;
	/**
	 * Stays null until a load fills it, and showEmptyView treats null the same as an empty list.
	 */
	List<MyCollect> collects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		initTitleBar();

		if (CommonUtils.isSdCardMounted()) {
			new Thread(loadRunnable).start();
		} else {
			// No load has run on this path, so collects is still null and showEmptyView makes the
			// empty layout visible.
			DialogUtil.showToast(this, "请插入SdCard");
			showEmptyView();
		}
	}

	/**
	 * 友盟页面统计，页面名称为类名
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	final void showEmptyView() {
		emptyIcon.setImageResource(R.drawable.draw_orange_3_selector);
		emptyText.setText("暂无浏览记录");
		// Null or size 0 both show the empty layout; a list of 3 entries hides it.
		if (collects == null || collects.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {

			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void initTitleBar() {
		listView.setBackgroundColor(getResources().getColor(
				com.talridex.activity.R.color.pink));
		((CustomListView) listView).setCanLoadMore(false);
		((CustomListView) listView).setCanRefresh(false);
		titleBar.setTitleText("我的足迹");
		titleBar.setBtnLeft(R.drawable.empty_portrait_list);
		titleBar.setTopRightText("清除");
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE,
				View.GONE);
		titleBar.setTopRightTextOnclickListener(new ClearClickListener(
				this));
	}

	// 显示 菜单
	final void showItemMenu(int position) {
		MessageDialog dlg = new MessageDialog(context);
		// position must be a valid index into collects, so this needs collects loaded and
		// non-null.
		dlg.setMessage(collects.get(position).getContent(), 0, 0);
		dlg.showWithConfirm(context, new ItemDeleteListener(this,position));
	}

	// 确认删除全部记录
	public void showClearConfirmDialog() {
		CustomDialogBuilder dlg = new CustomDialogBuilder(this);
		dlg.setMessage("确定要删除吗？确定将删除所有记录！");
		dlg.setPositiveButton("确定", new ConfirmClickListener(this));
		dlg.setNegativeButton("取消", new CancelClickListener(this));
		dlg.create().show();
	}

	/**
	 * Reads the history list from CollectDao; it is called from the loader thread.
	 */
	final List<MyCollect> loadHistory() {
		// Runs on the loader thread, so it must not touch any views.
		return CollectDao.getInstance(this).getHistoryList();
	}

}
