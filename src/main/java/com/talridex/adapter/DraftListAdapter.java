/*
 * Lists saved drafts from a caller-supplied list, filling each my_draft_item row with a picture, a
 * friendly time, an emotion-rendered title and a type label. getView recycles rows through
 * DraftViewHolder and attaches listeners for the more button, long press and tap; these receive
 * either the draft itself or its position. createMenuDialog builds a full-screen dialog with a
 * delete-draft entry and a clear-all entry, and both entries' listeners get the dialog. The image
 * loader and handler come from the caller and are shared with it.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.entity.MyDraft;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;

import java.util.List;

public class DraftListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	private List<MyDraft> list;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	public int selectedid;
	public Handler handler;
	private int dmWidth;

	public DraftListAdapter(Context context, List<MyDraft> list,
			ImageLoader imageLoader, Handler handler) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		options = ImageOptionsUtil.createDefaultImageOptions(0,
				R.drawable.empty_picture_link, ImageScaleType.EXACTLY, true,
				true);
		this.imageLoader = imageLoader;
		this.handler = handler;
		dmWidth = CommonUtils.getScreenSize(context)[0];
	}

	/**
	 * Appends without notifying observers. The list must already be non-null, since it is never
	 * created here.
	 */
	public void addView(List<MyDraft> datas) {
		if (datas != null) {
			list.addAll(datas);
		}
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list passed to the constructor must be non-null.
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
		final MyDraft draft = list.get(position);
		DraftViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_draft_item, null);
			holder = new DraftViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (DraftViewHolder) convertView.getTag();
		}
		if (StringUtil.isNetUrl(draft.getImageUrl())) {
			imageLoader.displayImage(draft.getImageUrl(), holder.imageView,
					options);
		} else {
			imageLoader.displayImage("file://" + draft.getImageUrl(),
					holder.imageView, options);
		}

		holder.timeView.setText(DateUtils.formatFriendlyTimeFromString(draft
				.getTime()));
		// An empty title still clears the text, so a recycled row does not show another draft's
		// title.
		if (StringUtil.isEmpty(draft.getTitle())) {
			holder.titleView.setText("");
		} else {
			// Emotion images are sized to one twenty-third of the screen width.
			RichTextUtil.setEmotionText(context, draft.getTitle(), holder.titleView,
					dmWidth / 23);
		}
		// 1:体验 2:提问 3:话题
		switch (draft.getType()) {
		case 1:
			holder.contentView.setText("体验");
			break;
		case 2:
			holder.contentView.setText("提问");
			break;
		case 3:
			holder.contentView.setText("话题");
			break;
		default:
			break;
		}
		// The tap and more-button listeners get the draft object; the long-press listener gets the
		// position.
		holder.moreButton.setOnClickListener(new DraftItemClickListener(this, draft));
		convertView.setOnLongClickListener(new DraftLongClickListener(this, position));
		convertView.setOnClickListener(new DraftEditClickListener(this, draft));
		return convertView;
	}

	final void createMenuDialog(final int position) {
		// Each call inflates a new dialog. Both menu entries are given it, so their listeners can
		// act on it.
		final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.menu_listview_item_, null);
		TextView deleteItem = (TextView) view.findViewById(R.id.local_close);
		// The entry labels, delete draft and clear the drafts box, are set here rather than in the
		// layout.
		deleteItem.setText("删除草稿");
		deleteItem.setOnClickListener(new DraftMenuItemListener(this, dialog));
		TextView clearAll = (TextView) view.findViewById(R.id.local_clear);
		clearAll.setText("清空草稿箱");
		clearAll.setOnClickListener(new DraftMenuSecondListener(this, dialog));
		dialog.setContentView(view);
		dialog.show();
	}
}
