/*
 * Lists the replies to a discussion comment, building one clickable styled string per row. getView
 * recycles rows through TopicReplyViewHolder. getReplyStr builds a "name：" or "name回复target："
 * prefix and passes prefix plus content to getCommentStr. That method rewrites each parsed link
 * through getAppendString, then lays click spans over names, links and plain text.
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
import com.talridex.data.ImDataCache;
import com.talridex.entity.DiscussComment.CommentReply;
import com.talridex.entity.HttpData;
import com.talridex.util.CommonUtils;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;

import java.util.List;

public class TopicReplyAdapter extends BaseAdapter{
	Context context;
	private List<CommentReply> list;
	private LayoutInflater inflater;
	 Handler handler;
	 int selectPosition;
	 /**
	  * Holds the first value returned by CommonUtils.getScreenSize. One twentieth of it is the
	  * size passed to RichTextUtil.setRichText.
	  */
	 private  int dmWidth = 0;
     public TopicReplyAdapter(Context context,List<CommentReply> list,Handler handler,int selectPosition){
         this.context = context;
         this.list = list;
         this.inflater = LayoutInflater.from(context);
         this.handler = handler;
         this.selectPosition = selectPosition;
         dmWidth = CommonUtils.getScreenSize(context)[0];
     }
     
     @Override
     public int getCount() {
         return null == list ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentReply reply = list.get(position);
		TopicReplyViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.discuss_item_reply, null);
			holder = new TopicReplyViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (TopicReplyViewHolder) convertView.getTag();
		}
		holder.contentText.setText(getReplyStr(reply));
		// LinkMovementMethod is what lets the clickable spans in the text receive taps; without it
		// the name and link spans would not respond.
		holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
		// Sets the colour shown on a span while it is pressed.
		holder.contentText.setHighlightColor(context.getResources()
				.getColor(R.color.content));
		convertView.setOnClickListener(new TopicReplyClickListener(this));
		return convertView;
	}
     
	 
    private SpannableString getReplyStr(CommentReply reply){
        SpannableString ss = null;
        // If the cache has no nickname for the author id, the reply's own name is used instead.
        String name = getNickName(reply.getUserInfoId());
        if(StringUtil.isEmpty(name)){
        	name = reply.getName();
        }
        int length = name.length();
        // When the reply user id is 0 the reply has no target, so only the author name gets a user
        // click span.
        if(reply.getReplyUserInfoId() == 0){
            String s = name + "：";
            ss = getCommentStr(reply,s + reply.getContent(), s.length());
            ss.setSpan(new TopicReplyUserClickSpan(this,reply,reply.getUserInfoId()), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TopicReplyUserSpan(this,reply), length+1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The full prefix, not the bare name, is what setRichText receives below.
            name=s;
        }else{
        	String replyname = "";
        	if(!StringUtil.isEmpty(reply.getReplyUserName())){
        		replyname = reply.getReplyUserName();
        	}
            // Example: author "Ann" and target "Bob" give "Ann回复Bob：". The author span covers 0–3,
            // the target span covers 5–8 (past the two-character 回复), and the plain reply span
            // covers 8–9, over the colon.
            String s = name + "回复" + replyname + "：";
            ss = getCommentStr(reply,s + reply.getContent(), s.length());
            ss.setSpan(new TopicReplyUserClickSpan(this,reply,reply.getUserInfoId()), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new TopicReplyUserClickSpan(this,reply,reply.getReplyUserInfoId()), length+2, length+2+replyname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new TopicReplyUserSpan(this,reply), length+2+replyname.length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			name=s;
        }
        RichTextUtil.setRichText(ss, context, name,dmWidth/20);
        return  ss;
    }
    
    /**
     * s is the prefix plus the content, and length is the prefix length. Link starts from
     * parseLinks are relative to the content, so every span position adds length.
     */
    private SpannableString getCommentStr(CommentReply reply,String s, int length){
    	List<HttpData> urls =  StringUtil.parseLinks(reply.getContent());
    	if(urls.size() >0){
			int i = length + urls.get(urls.size() - 1).getStart()
					+ urls.get(urls.size() - 1).getContent().length();
    		// When the last link ends exactly at the end of the text, a space is appended so that
    		// a character follows the link.
    		if(i == s.length()){
    			s = s+" ";
    		}
    	}
    	s = getAppendString(urls,s,length);
    	SpannableString ss = new SpannableString(s);
    	if(urls.size()>0){
    		int k = length + 1;// 用于判断是否到末尾
    		for (int i = 0; i < urls.size(); i++) {
    			Drawable d;
				d = context.getResources().getDrawable(R.drawable.ic_link);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				ImageSpan image = new ImageSpan(d, "网页链接",ImageSpan.ALIGN_BASELINE);
				// The icon covers the start of the link that was kept, up to four characters
				// before its end. This leaves the four-character 网页链接 label written by
				// getAppendString visible after it.
				ss.setSpan(image, urls.get(i).getStart()+length, urls.get(i).getStart()+length+urls.get(i).getContent().length()-4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    			// The text between the previous link and this one gets the plain reply span.
    			if (k < (length + urls.get(i).getStart()) && k>length) {
    				ss.setSpan(new TopicReplyUserSpan(this,reply), k,length + urls.get(i).getStart(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// The link span covers the whole link range, both the icon and the label.
				ss.setSpan(new TopicReplyLinkSpan(this,urls.get(i).getContent()), length + urls.get(i).getStart(),length + urls.get(i).getStart()+urls.get(i).getContent().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    			k = length + urls.get(i).getStart()+ urls.get(i).getContent().length();
			}
    		// Any text after the last link, including an appended space, gets the plain reply
    		// span.
    		if(k < s.length()){
    			ss.setSpan(new TopicReplyUserSpan(this,reply), k,s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    		}
    	}else{
    		// With no links, all the content after the prefix is plain reply text.
    		ss.setSpan(new TopicReplyUserSpan(this,reply), length,s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}

    	RichTextUtil.setRichText(ss, context, s,dmWidth/20);
    	return ss;
    }
    
    
    /**
     * Rebuilds s so that each link's last four characters are replaced by the four-character label
     * 网页链接. This keeps the string length, and every link offset, as parseLinks reported them.
     * Example: a 20-character link keeps its first 16 characters followed by the label, still 20
     * characters long. Text after the last link is copied on the final pass, and with no links s
     * is returned unchanged.
     */
    private String getAppendString(List<HttpData> urls,String s,int length){
    	String url = "";
		StringBuffer sb = new StringBuffer();
		if (urls.size() > 0) {
			int k = 0;
			for (int i = 0; i < urls.size(); i++) {
				url = new StringBuilder(s.substring(k, length + urls.get(i).getStart()+ urls.get(i).getContent().length()-4))
				.toString();
				url = url + "网页链接";
				k = length + urls.get(i).getStart()+ urls.get(i).getContent().length();
				sb.append(url);
					if (i == urls.size() - 1 && k < s.length()) {
						String app = s.substring(k, s.length());
						sb.append(app);
					}
			}
			int i = urls.get(urls.size() - 1).getStart()
					+ urls.get(urls.size() - 1).getContent().length();
			if(i == s.length()){
				sb.append(" ");
			}
			s = sb.toString();
			
		}
		return s;
    }

   private String getNickName(int id){
	   return ImDataCache.getUserNameByInfoId(id);
   }
}
