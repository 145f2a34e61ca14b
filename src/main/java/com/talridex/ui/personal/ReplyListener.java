package com.talridex.ui.personal;

import com.talridex.entity.DiscussComment;
import com.talridex.entity.DiscussComment.CommentReply;
import com.talridex.entity.ReplyData;
import com.talridex.widget.ReplyCallback;

import java.util.Iterator;

/**
 * Adds a reply to the matching comment once the popup reports success.
 */
class ReplyListener implements ReplyCallback
{
	final TopicCommentListHandler activity;
	private final int commentId;
	
	ReplyListener(TopicCommentListHandler commentListHandler, int i)
	{
		activity = commentListHandler;
		commentId = i;
	}

	@Override
	public void onReplyAdded(ReplyData replyData)
	{
		
	}

	@Override
	public void onCommentReplied(CommentReply commentReply)
	{
		// Stops at the first comment whose id matches; a null reply or no match changes nothing.
		Iterator<DiscussComment> iterator = activity.activity.comments.iterator();
		do
		{
			if (!iterator.hasNext())
				return;
			DiscussComment discussComment = iterator.next();
			// indexOf finds the first equal element, which is assumed to be the one just iterated.
			int index = activity.activity.comments.indexOf(discussComment);
			if (discussComment.getCommentId() == commentId && commentReply != null)
			{
				// 回复成功，添加数据到评论中
				activity.activity.comments.get(index).getReplyList().add(commentReply);
				activity.activity.adapter.notifyDataSetChanged();
				return;
			}
		} while (true);
	}
}
