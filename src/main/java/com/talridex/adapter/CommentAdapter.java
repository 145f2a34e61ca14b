/*
 * Renders comments on a shared post, one rich-text line per row. getView picks getCommentStr or
 * getReplyStr by replyUserInfoId. Both refresh the names from ImDataCache, build the string and
 * attach clickable spans for the names and the content. A tap on a row or on the content opens
 * FriendDynamicDeleteActivity when the comment is the logged-in user's own; otherwise it posts
 * message 1001 to the shared Handler. A tap on a name always posts that message, which carries
 * selectPosition, a user id and the comment.
 */
package com.talridex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talridex.activity.R;
import com.talridex.activity.FriendDynamicDeleteActivity;
import com.talridex.data.ImDataCache;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnFriendsDynamicData;
import com.talridex.util.EmojiUtils;
import com.talridex.util.StringUtil;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	private List<WkReturnFriendsDynamicData.WkShareComment> list;
	Handler handler;
	/**
	 * Fixed at construction and sent as arg1 of every message 1001, so all rows of one adapter
	 * report the same value.
	 */
	int selectPosition;

	public CommentAdapter(Context context, List<WkReturnFriendsDynamicData.WkShareComment> list,
			Handler handler,int selectPosition) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.selectPosition = selectPosition;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getView index the list directly and need it
		// non-null.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final WkReturnFriendsDynamicData.WkShareComment friend = list.get(position);

		final CommentViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_friend_dynamic_comment, null);
			holder = new CommentViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		// A replyUserInfoId of 0 marks a plain comment, "name：content"; any other id renders as a
		// reply, "name回复reply:content".
		if (friend.getReplyUserInfoId()==0) {
			holder.contentText.setText(getCommentStr(friend));
			// LinkMovementMethod is what lets the ClickableSpans receive taps; without it the text
			// would be styled but inert.
			holder.contentText.setMovementMethod(LinkMovementMethod
					.getInstance());
		} else {
			holder.contentText.setText(getReplyStr(friend));
			holder.contentText.setMovementMethod(LinkMovementMethod
					.getInstance());
		}
		// A new listener is set on each bind, so a recycled row always acts on the comment it now
		// shows.
		convertView.setOnClickListener(new CommentItemClickListener(friend));
		return convertView;
	}

	class CommentItemClickListener implements android.view.View.OnClickListener {
		private WkReturnFriendsDynamicData.WkShareComment shareComment;

		public CommentItemClickListener(WkReturnFriendsDynamicData.WkShareComment shareComment) {
			this.shareComment = shareComment;

		}

		@Override
		public void onClick(View v) {
			// Only the comment's author gets the delete screen; anyone else's tap goes to the
			// handler with the author id as arg2 and the comment as obj.
			if (shareComment.getUserInfoId() == LoginSuccessInfo.getInstance(
					context).getUserInfoId()) {
				Intent in = new Intent(context, FriendDynamicDeleteActivity.class);
				in.putExtra("comment", true);
				in.putExtra("shareId", shareComment.getShareId());
				in.putExtra("commentId", shareComment.getCommentId());
				context.startActivity(in);
			} else {
				handler.sendMessage(handler.obtainMessage(1001,
						selectPosition,
						shareComment.getUserInfoId(), shareComment));
			}
		}
	}

	/**
	 * Example: nickname "Ann" and replyName "Bo" give "Ann回复Bo:hi". nameLength = 3 + 2 = 5, which
	 * skips 回复, and replyLength = 5 + 2 = 7. The spans then cover 0–3 for the author, 5–7 for the
	 * reply target, and 8–10 for the content, which starts past the ':' at index 7.
	 */
	private SpannableString getReplyStr(
			final WkReturnFriendsDynamicData.WkShareComment friend) {
		// A non-empty cached name overrides the one on the comment and is written back onto it;
		// otherwise the comment's own name is kept, and it must be non-null because its length is
		// taken.
		String nickname = getNickName(friend.getUserInfoId());
		String replyName = getNickName(friend.getReplyUserInfoId());
		if (!StringUtil.isEmpty(nickname)) {
			friend.setNickname(nickname);
		}
		if (!StringUtil.isEmpty(replyName)) {
			friend.setReplyName(replyName);
		}
		final int nameLength = friend.getNickname().length() + 2;
		final int replyLength = nameLength + friend.getReplyName().length();
		String contentStr = friend.getNickname() + "回复" + friend.getReplyName()
				+ ":" + friend.getContent();
		SpannableString spanncontent = new SpannableString(contentStr);
		spanncontent.setSpan(new NameClickSpan(0, friend), 0,
				friend.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanncontent.setSpan(new NameClickSpan(1, friend), nameLength,
				replyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanncontent.setSpan(new ContentClickSpan(friend), replyLength + 1,
				contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		EmojiUtils.addEmojiSpans(spanncontent, context, contentStr, 30);
		return spanncontent;
	}

	/**
	 * Example: nickname "Ann" and content "hi" give "Ann：hi". The name span covers 0–3, and the
	 * content span runs from 4, past the full-width colon at index 3, to 6.
	 */
	private SpannableString getCommentStr(
			final WkReturnFriendsDynamicData.WkShareComment friend) {
		String nickname = getNickName(friend.getUserInfoId());
		String replyName = getNickName(friend.getReplyUserInfoId());
		if (!StringUtil.isEmpty(nickname)) {
			friend.setNickname(nickname);
		}
		if (!StringUtil.isEmpty(replyName)) {
			friend.setReplyName(replyName);
		}
		final int nameLength = friend.getNickname().length();
		String contentStr = friend.getNickname() + "：" + friend.getContent();
		SpannableString spanncontent = new SpannableString(contentStr);
		spanncontent.setSpan(new NameClickSpan(0, friend), 0, nameLength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanncontent.setSpan(new ContentClickSpan(friend), nameLength + 1,
				contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		EmojiUtils.addEmojiSpans(spanncontent, context, contentStr, 30);
		return spanncontent;
	}

	/**
	 * Applies the same own-or-other routing as CommentItemClickListener, but for a tap on the
	 * content text inside the line.
	 */
	class ContentClickSpan extends ClickableSpan {
		WkReturnFriendsDynamicData.WkShareComment friend;

		public ContentClickSpan(WkReturnFriendsDynamicData.WkShareComment friend) {
			super();
			this.friend = friend;
		}

		@Override
		public void onClick(View widget) {
			if (friend.getUserInfoId() == LoginSuccessInfo.getInstance(context)
					.getUserInfoId()) {
				Intent in = new Intent(context, FriendDynamicDeleteActivity.class);
				in.putExtra("comment", true);
				in.putExtra("shareId", friend.getShareId());
				in.putExtra("commentId", friend.getCommentId());
				context.startActivity(in);
			} else {
				handler.sendMessage(handler.obtainMessage(1001,selectPosition,
						friend.getUserInfoId(), friend));
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Overrides ClickableSpan's default link look: a fixed grey with no underline.
			ds.setColor(Color.rgb(148, 147, 147));
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Tapping a name never opens the delete screen. Type 0 sends the author's id as arg2 of
	 * message 1001 and type 1 the reply target's id; any other type does nothing.
	 */
	private class NameClickSpan extends ClickableSpan {

		private int type;
		private WkReturnFriendsDynamicData.WkShareComment friend;

		public NameClickSpan(int type,
				WkReturnFriendsDynamicData.WkShareComment friend) {
			super();
			this.type = type;
			this.friend = friend;
		}

		@Override
		public void onClick(View widget) {
			switch (type) {
			case 0:
				handler.sendMessage(handler.obtainMessage(1001,selectPosition,
						friend.getUserInfoId(), friend));
				break;

			case 1:
				handler.sendMessage(handler.obtainMessage(1001,selectPosition,
						friend.getReplyUserInfoId(), friend));

				break;

			default:
				break;
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.rgb(255, 194, 0));
			ds.setUnderlineText(false);
		}

	}
	
	private String getNickName(int userInfoId) {
		return ImDataCache.getUserNameByInfoId(userInfoId);
	}
}
