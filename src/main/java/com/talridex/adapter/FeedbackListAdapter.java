/*
 * Shows a user's feedback entries in a list. Each row has its creation time, text, an optional
 * grid of attached images and an optional reply. Rows are recycled through a holder in their tag.
 * All image grids share one image loader, one set of display options and one cell width worked out
 * once in the constructor.
 */
package com.talridex.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.WkReturnUserSuggestListData.UserSuggestList;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;

import java.util.List;

/**
 * 反馈适配器
 */
public class FeedbackListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<UserSuggestList> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int with;
	private Handler handler;

	public FeedbackListAdapter(Context context, List<UserSuggestList> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;

		imageLoader = ImageLoader.getInstance();
		options = ImageOptionsUtil
				.buildSimpleOptions(false, true);
		// Cell width is (screen width − 34 dp) / 4 with integer division. For example, 1080 pixels
		// minus 102 gives 978, which becomes 244.
		with = CommonUtils.getScreenSize(context)[0];
		with -= CommonUtils.dpToPx(context, 34);
		with = with / 4;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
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
		final UserSuggestList list = this.list.get(position);
		final FeedbackViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_feedback_list, null);
			holder = new FeedbackViewHolder(this, convertView);
			convertView.setTag(holder);
		} else
			holder = (FeedbackViewHolder) convertView.getTag();

		// nameView receives the friendly creation time and dateView receives the content, as the
		// holder's fields are named.
		holder.nameView
				.setText(DateUtils.formatFriendlyTimeFromString(list.getCreateTime()) + "");

		holder.dateView.setText(list.getContent() + "");
		// getImageUrl must return a non-null list. A fresh GridViewAdapter is built for every
		// bound row that has images.
		if (list.getImageUrl().size() > 0) {
			holder.picGrid.setVisibility(View.VISIBLE);
			holder.picGrid.setAdapter(new GridViewAdapter(context,
					list.getImageUrl(), imageLoader, with, options,
					0));
		} else {
			holder.picGrid.setVisibility(View.GONE);
		}
		// An empty or null reply hides the divider, the reply label and the reply text together.
		// Otherwise all three are shown.
		if (TextUtils.isEmpty(list.getContentReply())) {
			holder.divider.setVisibility(View.GONE);
			holder.replyView.setVisibility(View.GONE);
			holder.contentView.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
			holder.replyView.setVisibility(View.VISIBLE);
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(list.getContentReply() + "");
		}

		// Returning true consumes the long press, so it goes no further than this row.
		convertView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		return convertView;
	}
}
