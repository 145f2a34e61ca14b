/*
 * Takes a selection from the emoji panel and passes it to the chat activity. An entry of type
 * Business.Del_Type deletes the emoji before the cursor; any other entry inserts the chosen emoji.
 */
package com.talridex.ui.im;

import com.talridex.entity.Business;
import com.talridex.widget.FaceSelectListener;

class ChatBusinessListener implements FaceSelectListener {
	final ChatActivity activity;

	ChatBusinessListener(ChatActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onFaceSelected(Business face)
    {
        if (face.getType() == Business.Del_Type) {
            activity.deleteEmojiBeforeCursor(face);
        } else {
            activity.insertEmoji(face);
        }
    }
}
