/*
 * Shows replies to a suggestion, each as one text made of an optional name prefix followed by the
 * reply content, plus a friendly time and a divider. getCommentStr builds that text as a
 * SpannableString, with a ReplyNameSpan over the prefix and a ReplyContentSpan over the content,
 * and then passes the same string through RichTextUtil. The prefix depends on type and on whether
 * the reply's author id equals the logged-in user's id.
 */
package com.talridex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantSuggestReplyListData.SuggestReplyList;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.RichTextUtil;

import java.util.List;

public class SuggestReplyListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	private SharedPreferences preferences;
	private List<SuggestReplyList> list;//需要显示的数据
	private int dmWidth;//屏幕宽度
	private String merchantName;//商户名称
	/**
	 * Only type 0 adds a name prefix. For any other type the prefix is empty, so the name span
	 * covers zero characters and the whole text is content.
	 */
	private int type;

	public SuggestReplyListAdapter(Context context, List<SuggestReplyList> list, String merchantName, int type) {
		this.context = context;
		preferences = PreferenceUtil.getPreferences(context);
		this.list = list;
		this.merchantName = merchantName;
		this.type = type;
		inflater = LayoutInflater.from(context);
		dmWidth = CommonUtils.getScreenSize(context)[0];
	}

	@Override
	public int getCount() {
		return this.list.size();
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
		SuggestReplyList data = list.get(position);
		SuggestReplyViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wk_suggest_reply_list_item, null);
			holder = new SuggestReplyViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (SuggestReplyViewHolder) convertView.getTag();
		}
		holder.nameView.setText(getCommentStr(data));
		// The touch listener and LinkMovementMethod together let the spans in the text receive
		// clicks.
		holder.nameView.setOnTouchListener(new SuggestReplyTouchListener(this));
		holder.nameView.setMovementMethod(LinkMovementMethod.getInstance());
		holder.timeView.setText(DateUtils.formatFriendlyTimeFromString(data.getCreateTime()));
		// The last row hides its divider; with three replies, position 2 is the one without it.
		if(getCount() - 1 == position){
			holder.dividerView.setVisibility(View.GONE);
		}else{
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	private SpannableString getCommentStr(SuggestReplyList data){
		SpannableString commentString;
		String nameStr = "";
		if (data != null) {
			// The logged-in user's own replies show the nickname stored under user_nickname, which
			// defaults to an empty name. Other authors show the name carried by the reply.
			if(data.getUserInfoId() == LoginSuccessInfo.getInstance(context).getUserInfoId() && type == 0){
				nameStr = preferences.getString("user_nickname", "") + ":";
			}else if(data.getUserInfoId() != LoginSuccessInfo.getInstance(context).getUserInfoId() && type == 0){
				nameStr = data.getName() + ":";
			}
			// length marks where the prefix ends and splits the two spans. A prefix "Ann:" of
			// length 4 before the content "ok" gives a name span 0..4 and a content span 4..6.
			int length = nameStr.length();
			String str = nameStr + data.getContent();
			commentString = new SpannableString(str);
			
			commentString.setSpan(new ReplyNameSpan(this,data), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			commentString.setSpan(new ReplyContentSpan(this,data), length, str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		} else {
			// 数据为空
			commentString = new SpannableString("");
		}
		RichTextUtil.setRichText(commentString, context, data.getContent(), dmWidth / 23);
		return commentString;
	}

}
