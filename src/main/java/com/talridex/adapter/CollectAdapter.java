/*
 * Binds a list of MyCollect records to rows of the collect_item layout. The constructor keeps the
 * caller's list by reference and caches the screen width, three image display configurations and a
 * user-type flag. getView reuses or inflates a row, fills it through a CollectItemViewHolder, and
 * attaches new click and long-click listeners that carry this adapter and the row position. Each
 * row's text is a gray type label followed by the item's content or title, with inline emotion
 * images. addViews appends a further page of items to the same list.
 */
package com.talridex.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.MyCollect;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter {
	Context context;
	List<MyCollect> collects;
	Handler handler;
	private LayoutInflater inflater;
	/**
	 * Screen width in pixels, used by getContentStr to size emotion images.
	 */
	int dmWidth;
	private DisplayImageOptions useroptions;
	private DisplayImageOptions options;
	private DisplayImageOptions merchantOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set to 1 only when the application-wide USER_TYPE is 1 at construction, so later changes to
	 * USER_TYPE are not picked up.
	 */
	int userType = 0;

	public CollectAdapter(Context context, List<MyCollect> collects,
			Handler handler) {
		this.context = context;
		this.collects = collects;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
		dmWidth = CommonUtils.getScreenSize(context)[0];
		useroptions = ImageOptionsUtil.createUserOptions(true, true, true);
		options = ImageOptionsUtil.createOptions(false, true);
		merchantOptions = ImageOptionsUtil.createDefaultImageOptions(6, R.drawable.empty_store_list_difference,
				ImageScaleType.EXACTLY, true, true);
		if (WkApplication.USER_TYPE == 1) {
			userType = 1;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView still need a non-null list.
		return collects == null ? 0 : collects.size();
	}

	@Override
	public Object getItem(int position) {
		return collects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends without notifying observers, so callers must call notifyDataSetChanged for the list
	 * to redraw. A null list is created first, so paging also works for an adapter built with
	 * null.
	 */
	public void addViews(List<MyCollect> collect) {
		if (collects == null) {
			collects = new ArrayList<MyCollect>();
		}
		if (collect != null) {
			collects.addAll(collect);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyCollect collect = collects.get(position);
		CollectItemViewHolder holder;
		// A row is inflated once and then recycled. The holder stored as the tag avoids repeating
		// view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.collect_item, null);
			holder = new CollectItemViewHolder(this, convertView);

			convertView.setTag(holder);
		} else {
			holder = (CollectItemViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(collect.getTypeImage(), holder.thumbView,
				options);
		// Visibility is set in both branches because a recycled row keeps whatever state its
		// previous item left.
		if(collect.getFlag()==1&&collect.getUserType()==1){
			holder.deleteView.setVisibility(View.VISIBLE);
		}else{
			holder.deleteView.setVisibility(View.GONE);
		}
		// Items with flag 1 load their head image with the merchant options; all others use the
		// user avatar options.
		if(collect.getFlag()==1){
			imageLoader.displayImage(
					collect.getTypeHeadImage(),
					holder.avatarView, merchantOptions);
		}else{
			imageLoader.displayImage(
					collect.getTypeHeadImage(),
					holder.avatarView, useroptions);
		}
		holder.nameView.setText(collect.getUserName() + "");
		holder.contentView.setText(getContentStr(collect));
		holder.countView.setText(DateUtils.getMonthDay(collect.getCreateTime())
				+ "");
		// Listeners are replaced on every bind, so each one carries the current position and not
		// the position the row was first created for.
		convertView.setOnClickListener(new CollectItemClickListener(this, position));
		holder.avatarView.setOnClickListener(new CollectAuthorClickListener(
				this, position));
		holder.nameView.setOnClickListener(new CollectAuthorClickListener(
				this, position));
		convertView
				.setOnLongClickListener(new CollectItemLongClickListener(this, position));
		return convertView;
	}

	// 1.体验 2.提问 3.话题 4.店铺 5.产品 6.话题
	private String getContenType(int type) {
		String tpye = "";
		// Types 3 and 6 share one label. Any other code, including 0 and negative values, gets the
		// default label.
		switch (type) {
		case 1:
			tpye = "[体验]";
			break;
		case 2:
			tpye = "[提问]";
			break;
		case 3:
			tpye = "[话题]";
			break;
		case 4:
			tpye = "[店铺]";
			break;
		case 5:
			tpye = "[产品]";
			break;
		case 6:
			tpye = "[话题]";
			break;

		default:
			tpye = "[其他]";
			break;
		}
		return tpye;
	}

	private SpannableString getContentStr(MyCollect collect) {
		String typeStr = getContenType(collect.getType());
		// The label length marks where the gray span ends. For example, a bracketed two-character
		// label has length 4, so the span covers 0..4.
		int space = typeStr.length();
		String content = collect.getContent();
		// Empty content falls back to the title for display.
		if (StringUtil.isEmpty(content)) {
			content = collect.getTitle();
		}
		content = typeStr + content;
		ForegroundColorSpan foreground = null;
		SpannableString str = new SpannableString(content);
		foreground = new ForegroundColorSpan(context.getResources().getColor(
				R.color.gray));
		str.setSpan(foreground, 0, space, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Emotion images are sized to one twenty-third of the screen width, for example 1080 / 23
		// = 46 px.
		RichTextUtil.parseEmotions(str, context, collect.getContent(), dmWidth / 23);
		return str;
	}
}
