/*
 * Binds a list of TopicTitleInfo search results to list rows. Each row is inflated once and its
 * views are cached in a SearchTopicInfoViewHolder stored in the row's tag, so recycled rows skip
 * the lookup. Each bind fills an optional letter header, the title as rich text, an optional tip,
 * and a thumbnail. The thumbnail is fetched by the shared ImageLoader using display options built
 * once in the constructor.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.entity.TopicTitleInfo;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;

import java.util.List;
import java.util.Map;

public class SearchTopicInfoAdapter extends BaseAdapter {
	private List<TopicTitleInfo> list = null;
	Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public Map<Integer, Boolean> selectMap;

	private int dmWidth;

	public SearchTopicInfoAdapter(Context mContext, List<TopicTitleInfo> list) {
		this.mContext = mContext;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		options = ImageOptionsUtil.createOptions(0, R.drawable.more,
				ImageScaleType.EXACTLY_STRETCHED, true, true);
		dmWidth = CommonUtils.getScreenSize(mContext)[0];
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return list != null ? list.size() : 0;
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
		SearchTopicInfoViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.search_team_item, null);
			holder = new SearchTopicInfoViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (SearchTopicInfoViewHolder) convertView.getTag();
		}

		final TopicTitleInfo info = list.get(position);

		// Both branches set visibility because a recycled row keeps whatever the previous item
		// left, so an empty letter must hide the header with GONE to free its space.
		if (!StringUtil.isEmpty(info.getLetter())) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(info.getLetter());
		} else {
			holder.titleView.setVisibility(View.GONE);
		}
		// The title is rendered through RichTextUtil at 16dp, converted to pixels for this
		// screen's density.
		RichTextUtil.setRichText(mContext, info.getTitle(), holder.nameView,
				CommonUtils.dpToPx(mContext, 16));
		
		// The tip follows the same show-or-hide rule as the header: an empty tip removes the view,
		// and a non-empty one sets the text before making it visible.
		if (StringUtil.isEmpty(info.getTip())) {
			holder.countView.setVisibility(View.GONE);
		} else {
			holder.countView.setText(info.getTip());
			holder.countView.setVisibility(View.VISIBLE);
		}

		String imageUrl = info.getImageUrl();
		imageLoader.displayImage(imageUrl, holder.thumbView, options);
		
		return convertView;
	}

}
