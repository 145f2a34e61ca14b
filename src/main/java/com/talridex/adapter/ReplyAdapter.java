/*
 * Renders each reply as clickable rich text. The text is either "nickname：content" or
 * "nickname回复target：content". getView calls getReplyStr, which builds the prefix and name spans.
 * getReplyStr calls getCommentStr, which gets rewritten text from getAppendString and adds the
 * link and reply spans. getAppendString swaps the last four characters of each URL for "网页链接".
 * Because that label is also four characters long, the text length never changes, so URL offsets
 * stay valid in the rewritten string.
 */
package com.talridex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talridex.activity.R;
import com.talridex.data.ImDataCache;
import com.talridex.entity.HttpData;
import com.talridex.entity.ReplyData;
import com.talridex.util.CommonUtils;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;

import java.util.List;

/**
 * 回复
 */
public class ReplyAdapter extends BaseAdapter {
	/**
	 * 列表数据
	 */
	private List<ReplyData> list;
	/**
	 * 界面填充器
	 */
	private LayoutInflater inflater;
	Handler handler;
	/**
	 * Stored from the constructor and not read within this class.
	 */
	int selectPosition;
	Context context;
	/**
	 * Full screen width in pixels; one twentieth of it is passed to RichTextUtil.formatSpannable.
	 */
	private int dmWidth = 0;

	public ReplyAdapter(Context context, List<ReplyData> list,Handler handler ,int selectPosition) {
		this.context=context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.selectPosition=selectPosition;
		dmWidth = CommonUtils.getScreenSize(context)[0];
	}
	
	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		return list.size();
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
		final ReplyData data = list.get(position);
		ReplyViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_food_reply_item, null);
			holder = new ReplyViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		holder.contentText.setText(getReplyStr(data));
		// LinkMovementMethod is needed for the clickable spans to receive taps, and the
		// transparent highlight stops a coloured block from appearing on the tapped span.
		holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
		holder.contentText.setHighlightColor(context.getResources().getColor(R.color.transparent));
		convertView.setOnClickListener(new ReplyClickListener(this));
		return convertView;
	}
	
	@SuppressWarnings("deprecation")
	private SpannableString getReplyStr(ReplyData data) {
		SpannableString str;
		String content;
		// The name comes from ImDataCache by user info id; when the cache gives an empty name, the
		// reply's own user name is used instead.
		String nickName = getNickName(data.getUserInfoId());
		if (StringUtil.isEmpty(nickName)) {
			nickName = data.getUserName();
		}
		int nickNameLen = nickName.length();
		// 不是回复的
		if (data.getReplyUserInfoId() == 0) {
			// A reply user info id of 0 means a plain comment. The prefix length becomes tabLen,
			// so "Ann" gives the prefix "Ann：", tabLen 4 and a name span over 0 to 3.
			content = nickName + "：";
			str = getCommentStr(data,
					content + data.getContent(), content.length());
			str.setSpan(new ReplyUserInfoSpan(this, data.getUserInfoId()), 0,
					nickNameLen,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else
		// 回复
		{
			String replyUser;
			if (!StringUtil.isEmpty(data.getReplyUserName()))
				replyUser = data.getReplyUserName();
			else
				replyUser = "";
			// The second name span starts at nickNameLen + 2, which skips the two characters of
			// "回复". Its length comes from replyUser, which is empty when the target name is empty.
			// For "Ann回复Bo：" the target span covers 5 to 7.
			content = nickName + "回复" + data.getReplyUserName() + "：";
			str = getCommentStr(data,
					content + data.getContent(), content.length());
			str.setSpan(new ReplyUserInfoSpan(this, data.getUserInfoId()), 0,
					nickNameLen,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			str.setSpan(
					new ReplyUserInfoSpan(this, data.getReplyUserInfoId()),
					nickNameLen + 2, nickNameLen + 2
							+ replyUser.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Formatting is applied with the prefix text and dmWidth / 20, for example 1080 / 20 = 54.
		RichTextUtil.formatSpannable(str, context, content, dmWidth / 20);
		return str;
	}

	/**
	 * parseLinks works on the raw reply content, so every URL start it returns is shifted by
	 * tabLen to find that URL in the full text.
	 */
	private SpannableString getCommentStr(final ReplyData data, String content,
			int tabLen) {

		List<HttpData> urlList = StringUtil.parseLinks(data.getContent());
		if (urlList.size() >0 ) {
			int lastIndex = urlList.size() - 1;
			//如果最后面是url判断是否需要拼接一个空白格
			if ((urlList.get(lastIndex).getStart()+tabLen) + urlList.get(lastIndex).getContent().length() == content.length() ) {
				content += " ";
			}
		}
		String resultStr = getAppendString(urlList, content, tabLen);
		SpannableString spannableString = new SpannableString(resultStr);
		if (urlList.size() > 0) {
			int spannableStartIndex = tabLen + 1;
			for (int j = 0; j < urlList.size(); j++) {
				Drawable drawable = context.getResources().getDrawable(R.drawable.food_link);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				// The link icon covers the URL minus its last four characters, which leaves the
				// "网页链接" label visible after the icon. The span is inclusive at its start.
				spannableString.setSpan(new ImageSpan(drawable,"网页链接",ImageSpan.ALIGN_BASELINE),urlList.get(j).getStart() + tabLen,
						urlList.get(j).getStart() + tabLen +urlList.get(j).getContent().length() -4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// Text between the previous URL and this one becomes a reply span, but only when
				// that gap starts after the prefix and before this URL.
				if (spannableStartIndex < urlList.get(j).getStart() + tabLen && spannableStartIndex > tabLen) {
					spannableString.setSpan(new ReplyUserSpan(this, data),
							spannableStartIndex,
							urlList.get(j).getStart() + tabLen,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableStartIndex = urlList.get(j).getStart() + tabLen +urlList.get(j).getContent().length();
				}
				// The URL span covers the full rewritten range, icon and label together, and the
				// next gap starts where it ends.
				spannableString.setSpan(new ReplyUrlSpan(this,
								urlList.get(j).getContent()), urlList.get(j).getStart() + tabLen,
						urlList.get(j).getStart() + tabLen+ urlList.get(j).getContent().length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			    spannableStartIndex=urlList.get(j).getStart() + tabLen + urlList.get(j).getContent().length();
			}
			// 添加回复监听事件
			if (spannableStartIndex <resultStr.length()){
				spannableString.setSpan(new ReplyUserSpan(this, data),spannableStartIndex,resultStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			// With no URLs, everything after the prefix is one reply span.
			spannableString.setSpan(new ReplyUserSpan(this, data), tabLen,
					resultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		RichTextUtil.formatSpannable(spannableString, context, resultStr,dmWidth / 20);
		return spannableString;
	}
	
	// 把每个url的末尾替换为"网页链接"
	private  String  getAppendString(List<HttpData> urlList,String content,int tabLen){
		String result=content;
		if(urlList.size()>0){
			StringBuffer sb= new StringBuffer();
			int index=0;
			for(int j=0;j < urlList.size();j++){
				String subString=content.substring(index,urlList.get(j).getStart() + tabLen + urlList.get(j).getContent().length() -4 );
				String subHttp=subString+"网页链接";
				index=urlList.get(j).getStart() + tabLen + urlList.get(j).getContent().length();
				sb.append(subHttp);

				if( j == urlList.size() -1){
					if(index<content.length()){
						sb.append(content.substring(index,content.length()));
					}
				}

			}
			int lastIndex = urlList.size() - 1;
			// This end check uses the raw-content offsets without adding tabLen.
			if (urlList.get(lastIndex).getStart() + urlList.get(lastIndex).getContent().length() == content.length() ) {
				sb.append(" ");
			}
			result=sb.toString();
		}
		return result;
	}
	
	private String getNickName(int userId){
		return ImDataCache.getUserNameByInfoId(userId);
	}

}
