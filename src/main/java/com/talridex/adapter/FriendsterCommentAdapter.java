/*
 * Lists at most five comments of one feed post. Each row is one rich-text line "nickname：content",
 * with a user span on the name, comment spans on the plain text, and link spans on the links.
 * Replies appear below through a nested FriendsterCommentReplyAdapter, also given at most five
 * items. selectPosition is the index of the parent feed row and is passed unchanged to the reply
 * adapter and the spans.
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
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;

import java.util.List;

/**
 * 评论列表
 *
 */
public class FriendsterCommentAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<WkShareComment> list;
	Handler handler;
	Context context;
	int selectPosition;
	public FriendsterCommentAdapter(Context context,
			List<WkShareComment> list,Handler handler , int selectPosition) {
		this.context=context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.handler=handler;
		this.selectPosition=selectPosition;
	}

	@Override
	public int getCount() {
		// Capped at five even if a longer list is passed; getItem still indexes the full list.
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
		final WkShareComment wkData=list.get(position);
		CommentListViewHolder holder;
		if (view == null) {
			view=inflater.inflate(R.layout.adapter_commentlist, null);
			holder = new CommentListViewHolder(view);		
			view.setTag(holder);
		} else {
			holder = (CommentListViewHolder) view.getTag();
		}
		
		// The text is rebuilt on every bind, so recycled rows never show a previous comment's
		// spans.
		holder.titleView.setText(getCommentStr(wkData,position));
		System.out.println("sysout:评论="+holder.titleView.getText());
		holder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
		// The reply adapter also receives the comment id, this row's index and the comment itself,
		// so a reply without an explicit target can name the comment's author.
		if (wkData.getReplyList()!=null&&wkData.getReplyList().size()>0) {
			holder.replyList.setVisibility(View.VISIBLE);
			if (wkData.getReplyList().size()>=5) {
				holder.replyList.setAdapter(new FriendsterCommentReplyAdapter(context, wkData.getReplyList().subList(0, 5), handler, selectPosition,wkData.getCommentId(),position,wkData));
			}else {
				holder.replyList.setAdapter(new FriendsterCommentReplyAdapter(context, wkData.getReplyList(), handler, selectPosition,wkData.getCommentId(),position,wkData));
			}
		}else {
			holder.replyList.setVisibility(View.GONE);
		}
		// A fresh listener per bind keeps the recycled row tied to the current comment.
		view.setOnClickListener(new FriendsterCommentClickListener(this, position,wkData));
		return view;
	}
	

	
	/**
	 * 获取评论内容
	 * @param share
	 * @param position
	 * @return
	 */
	private SpannableString getCommentStr(WkShareComment share,int position)
	{
		// A cached name, when present, is written back into the comment itself, so later readers
		// such as the reply adapter see it. end is the name length: the name range 0..end gets the
		// user span, and the comment spans begin at end, covering the "：". For example, name "Li"
		// and content "hi" give "Li：hi", a user span over 0–2 and a comment span over 2–5.
		String nickName=getNickName(share.getUserInfoId());
		if (!StringUtil.isEmpty(nickName)) {
			share.setNickname(nickName);
		}
		int end=share.getNickname().length();
		String comment=share.getNickname()+"："+share.getContent();		
		List<HttpData> datas=StringUtil.parseLinks(comment);
		// The text from before link replacement is kept and passed to formatSpannable, while the
		// spans themselves use the replaced text.
		String source=comment;
		comment=StringUtil.replaceLinks(datas, comment);
		SpannableString praisess = new SpannableString(comment);
		if (datas.size()>0) {
			// Link scanning starts after the name, so the name range never receives a comment
			// span.
			int curr=end;
			for (int i = 0; i < datas.size(); i++) {
				Drawable drawable=context.getResources().getDrawable(R.drawable.bar);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				ImageSpan image = new ImageSpan(drawable,"网页链接",ImageSpan.ALIGN_BASELINE);
				praisess.setSpan(image, datas.get(i).getStart(), datas.get(i).getStart()+datas.get(i).getContent().length()-4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				if (curr<datas.get(i).getStart()) {
					FriendsterCommentSpan span3 = new FriendsterCommentSpan(this, share, position);
					praisess.setSpan(span3, curr, datas.get(i).getStart(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					curr=datas.get(i).getStart();
					int ends=curr+datas.get(i).getContent().length();
				}
				FriendsterCommentLinkSpan span2 = new FriendsterCommentLinkSpan(this, datas.get(i).getContent());
				praisess.setSpan(span2, datas.get(i).getStart(), datas.get(i).getStart()+datas.get(i).getContent().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				curr=datas.get(i).getStart()+datas.get(i).getContent().length();
			}
			if (curr<comment.length()) {
				FriendsterCommentSpan span2 = new FriendsterCommentSpan(this, share, position);
				praisess.setSpan(span2, curr, comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}else {
			FriendsterCommentSpan span2 = new FriendsterCommentSpan(this, share, position);
			praisess.setSpan(span2, end, comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		FriendsterCommentUserSpan span1 = new FriendsterCommentUserSpan(this, 0, share);
		praisess.setSpan(span1, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The width comes from WkApplication.dmValue[0] divided by 23, not from
		// FriendsterAdapter's static width.
		RichTextUtil.formatSpannable(praisess, context, source,WkApplication.dmValue[0]/23);
		return praisess;
	}
	private String getNickName(int userInfoId)
	{
		return ImDataCache.getUserNameByInfoId(userInfoId);
		
	}
	
}
