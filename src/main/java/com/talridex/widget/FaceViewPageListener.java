/*
 * Keeps the FaceView page dots in step with the shown page; workspace and scroll events are
 * ignored.
 */
package com.talridex.widget;

import android.view.View;

import com.talridex.activity.R;

/**
 * 表情视图翻页事件侦听器
 *
 */
class FaceViewPageListener implements WorkspaceListener{
	
	/**
	 * 所属视图
	 */
	final FaceView faceView;
	
	FaceViewPageListener(FaceView faceView){
		this.faceView = faceView;
	}

	@Override
	public void onWorkspaceChanged(Workspace workspace) {
		
	}

	@Override
	public void onScreenScrolled(int screen, int scrollX, int oldScrollX,
			int oldScrollY) {
		
	}

	@Override
	public void onPageChanged(View view, int screen) {
		// The first page event after loading only clears firstLoad and jumps to screen 0. Later
		// events move the focused dot from currentPage to the new screen and record it.
		if(faceView.firstLoad){
			faceView.firstLoad = false;
			faceView.businessView.setCurrentScreen(0);
		} else {
			// 清除原选定状态
			faceView.dots.get(faceView.currentPage).setDotBackground(R.drawable.wk_dot_normal);
			// 设置新选定
			faceView.dots.get(screen).setDotBackground(R.drawable.wk_dot_focused);
			faceView.currentPage = screen;
		}
	}
}
