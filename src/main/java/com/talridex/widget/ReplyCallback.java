package com.talridex.widget;

import com.talridex.entity.DiscussComment.CommentReply;
import com.talridex.entity.ReplyData;

/**
 * 用于通知发贴热区回复的回调
 */
public interface ReplyCallback {

	//回复提交成功后回调
	void onReplyAdded(ReplyData data);
	
	//评论的回复提交成功后回调
	void onCommentReplied(CommentReply commentReply);
	
}
