/*
 * Sets the title bar's top right text from the selected page.
 */
package com.talridex.merchant;

import com.talridex.widget.OnPopupItemSelectListener;

/**
 * 根据选中位置更新右上角文字的监听器
 * 
 */
class IMPageSelectListener implements OnPopupItemSelectListener {

	final MerchantIMFragment fragment;

	IMPageSelectListener(MerchantIMFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPageSelected(int position) {
		//更新右上角文字状态
		if(position == 0){
			fragment.titleBar.setTopRightText("");
		}else{
			fragment.titleBar.setTopRightText("新建群");
		}
	}
}
