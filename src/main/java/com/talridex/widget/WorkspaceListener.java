package com.talridex.widget;

import android.view.View;

/**
 * 工作区事件侦听器
 *
 */
public interface WorkspaceListener {
	/**
	 * 工作区改变事件
	 */
	void onWorkspaceChanged(Workspace workspace);
	
	/**
	 * 滚屏事件
	 */
	void onScreenScrolled(int screen, int scrollX, int oldScrollX, int oldScrollY);
	
	/**
	 * 翻页事件
	 */
	void onPageChanged(View view, int screen);
	
}
