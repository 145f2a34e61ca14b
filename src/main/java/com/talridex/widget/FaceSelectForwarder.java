/*
 * Sends the delete item (Del_Type) to deleteEmoji and every other face to insertEmoji on the
 * owning popup.
 */
package com.talridex.widget;

import com.talridex.entity.Business;

/**
 * 转发表情选择回调
 *
 */
class FaceSelectForwarder implements FaceSelectListener{

	/**
	 * 所属窗口
	 */
	final FacePopupWindow popup;
	
	FaceSelectForwarder(FacePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onFaceSelected(Business business) {
		if(business.getType() == Business.Del_Type){
			popup.deleteEmoji(business);
		}else {
			popup.insertEmoji(business);
		}
	}
}
