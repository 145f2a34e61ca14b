/*
 * Renders up to five replies under one comment, each as a single rich-text line
 * "user回复target：content". Both names carry user spans, links carry link spans, and the remaining
 * body text carries reply spans. Each row gets a click listener holding its reply. The constructor
 * stores the comment context: the feed row index, the comment id, the comment's row index and the
 * comment object.
 */
package com.talridex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.data.ImDataCache;
import com.talridex.entity.HttpData;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkShareComment;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkShareCommentReply;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;

import java.util.List;

/**
 * 回复列表
 *
 */
public class FriendsterCommentReplyAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<WkShareCommentReply> list;
	Handler handler;
	Context context;
	int selectPosition;
	int commentId;
	/**
	 * Index of the parent comment within its comment list, not of this reply.
	 */
	int positionIndex;
	/**
	 * Used only when a reply has no target user id: the comment's nickname and user id then stand
	 * for the reply target.
	 */
	private WkShareComment wkShareComment;
	public FriendsterCommentReplyAdapter(Context context,
			List<WkShareCommentReply> list,Handler handler , int selectPosition,int commentId,int positionIndex,WkShareComment wkShareComment) {
		this.context=context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.handler=handler;
		this.selectPosition=selectPosition;
		this.commentId=commentId;
		this.positionIndex=positionIndex;
		this.wkShareComment=wkShareComment;
	}

	@Override
	public int getCount() {
		// At most five rows are reported, whatever the list's length.
		return list.size()<5?list.size():5;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}



	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		final WkShareCommentReply wkData=list.get(position);
		CommentReplyViewHolder holder;
		if (view == null) {
			view=inflater.inflate(R.layout.adapter_commentlist_item, null);
			holder = new CommentReplyViewHolder(this,view);	
			view.setTag(holder);
		} else {
			holder = (CommentReplyViewHolder) view.getTag();
		}
		
		holder.nameView.setText(getReplyStr(wkData));
		System.out.println("sysout:回复="+holder.nameView.getText());
		holder.nameView.setMovementMethod(LinkMovementMethod.getInstance());
		// A new listener is bound on each call so recycled rows refer to the current reply.
		view.setOnClickListener(new FriendsterReplyClickListener(this, wkData));
		return view;
	}
	

	
	/**
	 * 获取回复内容
	 * @param share
	 * @return
	 */
	private SpannableString getReplyStr(WkShareCommentReply share)
	{
		// A cached name overwrites the reply's user name in place. end is that name's length.
		// Target-name ranges start at end+2, after the two characters of "回复".
		String nickName=getNickName(share.getUserInfoId());
		if (!StringUtil.isEmpty(nickName)) {
			share.setUserName(nickName);
		}
		int end=share.getUserName().length();
		String comment;
		String source;
		SpannableString praisess;
		List<HttpData> datas;
		// A zero target id means the reply is addressed to the comment author. The body then
		// starts at end + 2 + target length + 1, the 1 being the "：". For example, "Li回复Wu：hi"
		// puts the body at 2+2+2+1 = 7.
		if (share.getReplyUserInfoId()==0) {
			String nickname0=wkShareComment.getNickname();
			comment=share.getUserName()+"回复"+nickname0+"："+share.getContent();
			source=comment;
			datas=StringUtil.parseLinks(comment);
			comment=StringUtil.replaceLinks(datas, comment);
			praisess = new SpannableString(comment);
			if (datas.size()>0) {
				// Span placement starts at the body, so neither name nor the separators receive
				// reply spans.
				int curr=end+2+nickname0.length()+1;
				for (int i = 0; i < datas.size(); i++) {
					Drawable drawable=context.getResources().getDrawable(R.drawable.bar);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					ImageSpan image = new ImageSpan(drawable,"网页链接",ImageSpan.ALIGN_BASELINE);
					praisess.setSpan(image, datas.get(i).getStart(), datas.get(i).getStart()+datas.get(i).getContent().length()-4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					if (curr<datas.get(i).getStart()) {
						CommentReplySpan span3 = new CommentReplySpan(this, share);
						praisess.setSpan(span3, curr, datas.get(i).getStart(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						curr=datas.get(i).getStart();
						int ends=curr+datas.get(i).getContent().length();
					}
					CommentReplyLinkSpan span2 = new CommentReplyLinkSpan(this, datas.get(i).getContent());
					praisess.setSpan(span2, datas.get(i).getStart(), datas.get(i).getStart()+datas.get(i).getContent().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					curr=datas.get(i).getStart()+datas.get(i).getContent().length();
				}
				if (curr<comment.length()) {
					CommentReplySpan span2 = new CommentReplySpan(this, share);
					praisess.setSpan(span2, curr, comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}else {
				CommentReplySpan span2 = new CommentReplySpan(this, share);
				praisess.setSpan(span2, end+2+nickname0.length()+1, comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Two user spans are added: one for the replier over 0..end, and one for the comment
			// author over the target-name range.
			CommentReplyUserSpan span1 = new CommentReplyUserSpan(this, share.getUserInfoId());
			praisess.setSpan(span1, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			CommentReplyUserSpan span3 = new CommentReplyUserSpan(this, wkShareComment.getUserInfoId());
			praisess.setSpan(span3, end+2, (end+2)+nickname0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else {
			
			// Otherwise the reply's own target name is used, and the body starts at
			// prefix.length(). replyName falls back to "" when the name is empty, which makes the
			// target user span zero-length.
			String replyName=!StringUtil.isEmpty(share.getReplyUserName())?share.getReplyUserName():"";
			String prefix=share.getUserName()+"回复"+share.getReplyUserName()+"：";
			comment=prefix+share.getContent();
			source=comment;
			datas=StringUtil.parseLinks(comment);
			comment=StringUtil.replaceLinks(datas, comment);
			praisess = new SpannableString(comment);
			if (datas.size()>0) {
				// As in the other branch, link scanning begins after the prefix, and each gap
				// between links gets a CommentReplySpan.
				int curr=prefix.length();
				for (int i = 0; i < datas.size(); i++) {
					Drawable drawable=context.getResources().getDrawable(R.drawable.bar);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					ImageSpan image = new ImageSpan(drawable,"网页链接",ImageSpan.ALIGN_BASELINE);
					praisess.setSpan(image, datas.get(i).getStart(), datas.get(i).getStart()+datas.get(i).getContent().length()-4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					if (curr<datas.get(i).getStart()) {
						CommentReplySpan span3 = new CommentReplySpan(this, share);
						praisess.setSpan(span3, curr, datas.get(i).getStart(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						curr=datas.get(i).getStart();
						int ends=curr+datas.get(i).getContent().length();
					}
					CommentReplyLinkSpan span2 = new CommentReplyLinkSpan(this, datas.get(i).getContent());
					praisess.setSpan(span2, datas.get(i).getStart(), datas.get(i).getStart()+datas.get(i).getContent().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					curr=datas.get(i).getStart()+datas.get(i).getContent().length();
				}
				if (curr<comment.length()) {
					CommentReplySpan span2 = new CommentReplySpan(this, share);
					praisess.setSpan(span2, curr, comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}else {
				CommentReplySpan span2 = new CommentReplySpan(this, share);
				praisess.setSpan(span2, prefix.length(), comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			CommentReplyUserSpan span1 = new CommentReplyUserSpan(this, share.getUserInfoId());
			praisess.setSpan(span1, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The target span points at the reply's own target user id, not at the comment author.
			CommentReplyUserSpan span3 = new CommentReplyUserSpan(this, share.getReplyUserInfoId());
			praisess.setSpan(span3, end+2, (end+2)+replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The text from before link replacement is passed to formatSpannable, with the width from
		// WkApplication.dmValue[0] divided by 23.
		RichTextUtil.formatSpannable(praisess, context, source,WkApplication.dmValue[0]/23);
		return praisess;
	}
	private String getNickName(int userInfoId)
	{
		return ImDataCache.getUserNameByInfoId(userInfoId);
		
	}
	
}
