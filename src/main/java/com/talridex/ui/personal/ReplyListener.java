/*
 * Receives callbacks from a reply widget and, when a reply to a comment succeeds, appends it to
 * the matching comment in the activity's list and refreshes the adapter.
 */
package com.talridex.ui.personal;

import com.talridex.entity.DiscussComment;
import com.talridex.entity.DiscussComment.CommentReply;
import com.talridex.entity.ReplyData;
import com.talridex.widget.ReplyCallback;

import java.util.Iterator;

class ReplyListener implements ReplyCallback
{
	final TopicCommentListHandler handler;
	/**
	 * Id of the comment being replied to, compared with getCommentId of each entry.
	 */
	private final int commentId;
	
	ReplyListener(TopicCommentListHandler commentListHandler, int i)
	{
		handler = commentListHandler;
		commentId = i;
	}

	@Override
	public void onReplyAdded(ReplyData replyData)
	{
		
	}

	@Override
	public void onCommentReplied(CommentReply commentReply)
	{
		Iterator<DiscussComment> iterator = handler.activity.comments.iterator();
		// Scans until the first comment whose id equals commentId; with a null reply or no match,
		// nothing changes and the loop returns once the iterator runs out. Only the first match
		// gets the reply, even if ids repeat.
		do
		{
			if (!iterator.hasNext())
				return;
			DiscussComment discussComment = iterator.next();
			int index = handler.activity.comments.indexOf(discussComment);
			if (discussComment.getCommentId() == commentId && commentReply != null)
			{
				// 回复成功，添加数据到评论中
				handler.activity.comments.get(index).getReplyList().add(commentReply);
				// Without this call the list keeps showing the old reply rows.
				handler.activity.adapter.notifyDataSetChanged();
				return;
			}
		} while (true);
	}
}
