/*
 * Face-panel listener for the reply popup that hands each selected Business entry to the owning
 * CommentPopupWindow, which edits the text.
 */
package com.talridex.widget;

import com.talridex.entity.Business;

class CommentPopupReplyBusinessSelectListener implements FaceSelectListener {

	final CommentPopupWindow owner;

	CommentPopupReplyBusinessSelectListener(final CommentPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onFaceSelected(Business business) {
		int type = business.getType();
		// The delete entry removes the token before the cursor; every other entry appends its
		// emoji.
		if (type == Business.Del_Type) { // 删除表情
			owner.deleteEmoji(business);
		} else { // 表情
			owner.insertEmoji(business);
		}
	}

}
