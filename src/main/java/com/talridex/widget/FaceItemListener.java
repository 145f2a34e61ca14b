/*
 * Routes a face-panel selection to the reply popup. The delete key removes text before the cursor,
 * and any other entry is inserted as an emoji.
 */
package com.talridex.widget;

import com.talridex.entity.Business;

class FaceItemListener implements FaceSelectListener {
	final ReplyPopupWindow popup;

	FaceItemListener(ReplyPopupWindow replyPopupWindow) {
		popup = replyPopupWindow;
	}

	@Override
	public void onFaceSelected(Business business) {
		if (business.getType() == Business.Del_Type) {//删除键
			popup.deleteEmoji(business);
		} else { //其他表情
			popup.insertEmoji(business);
		}
		
	}
}
