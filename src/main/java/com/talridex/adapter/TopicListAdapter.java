/*
 * Lists discussion topics from rows built on activity_topic_list_item, showing text, time, praise
 * and comment counts, and an image grid or a video thumbnail. getView reuses a TopicListHolder
 * kept in each row's tag. getCommentStr turns the content into a SpannableString in which #...#
 * pairs carry TopicLinkSpan and the plain text around them carries TopicTextSpan, then applies
 * emoji on top. createMenuDialog offers edit and delete, and showDeleteDialog asks for
 * confirmation; both are keyed by list position. Rows get the menu-button and long-press listeners
 * only when otherFlag is empty.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.WkReturnMyDiscussData.DiscussListData;
import com.talridex.util.EmojiUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;
import com.talridex.util.DateUtils;
import com.talridex.widget.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {
	Context context;
	// 有数据展示列表
	List<DiscussListData> discussListDatas;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	private int dmWidth;
	/**
	 * 数据来源
	 */
	private String otherFlag;
	Handler handler;
	/**
	 * 网格中每张图片的宽度
	 */
	int with;

	private ProgressDialog dialog;

	public TopicListAdapter(Context context,
			List<DiscussListData> discussListDatas, ImageLoader imageLoader,
			Handler handler, String otherFlag) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.discussListDatas = discussListDatas;
		this.options = ImageOptionsUtil.getDefaultOptions(false, true);
		this.imageLoader = imageLoader;
		this.handler = handler;
		// Grid tile width is the screen width minus 48dp, split four ways; e.g. a 1080 px screen
		// where 48dp is 144 px gives (1080 - 144) / 4 = 234.
		this.with = CommonUtils.getScreenSize(context)[0] - CommonUtils.dpToPx(context, 48.0F);
		this.with = this.with / 4;
		Integer sizes[] = CommonUtils.getScreenSize(context);
		// Full screen width, later divided by 23 for EmojiUtils.showEmoji; e.g. 1080 gives 46.
		this.dmWidth = sizes[0];
		this.otherFlag = otherFlag;
	}

	@Override
	public int getCount() {
		return discussListDatas == null ? 0 : discussListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return discussListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Unlike the notice adapters, this creates the backing list when it is null, so an adapter
	 * built with a null list can still be filled. Null input is ignored, and notifyDataSetChanged
	 * is left to the caller.
	 */
	public void addViews(List<DiscussListData> list) {
		if (discussListDatas == null) {
			discussListDatas = new ArrayList<DiscussListData>();
		}
		if (list != null) {
			discussListDatas.addAll(list);
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final DiscussListData DiscussListData = discussListDatas
				.get(position);
		TopicListHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.activity_topic_list_item, null);
			holder = new TopicListHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (TopicListHolder) view.getTag();
		}
		holder.commentCountText.setText(DiscussListData.getCommentCount() + "");
		holder.contentText.setText(getCommentStr(DiscussListData));
		holder.contentText.setOnTouchListener(new TopicTextTouchListener(this));
		// LinkMovementMethod is what lets clickable spans in a TextView receive taps, so the spans
		// from getCommentStr can react; both it and the touch listener are set on every bind.
		holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
		holder.timeText.setText(DateUtils.formatMessageTime(DiscussListData
				.getUpdateTime()));
		// Images take priority over video. A non-empty image list shows the grid, a non-empty
		// thumbnail URL otherwise shows the video layout, and with neither both are hidden so a
		// recycled row shows nothing stale.
		if (DiscussListData.getImageUrl() != null
				&& DiscussListData.getImageUrl().size() > 0) {// 显示图片
			// A new GridViewAdapter is built on each bind and given the precomputed tile width in
			// with.
			holder.imageGrid.setAdapter(new GridViewAdapter(context, DiscussListData
					.getImageUrl(), imageLoader, with,
					options));
			holder.imageGrid.setVisibility(View.VISIBLE);
			holder.videoLayout.setVisibility(View.GONE);
		} else {
			if (!StringUtil.isEmpty(DiscussListData.getVideoImageUrl())) {// 显示视频
				holder.videoLayout.setVisibility(View.VISIBLE);
				holder.imageGrid.setVisibility(View.GONE);
				imageLoader.displayImage(
						DiscussListData.getVideoImageUrl(), holder.videoImage,
						options);
			} else {// 什么都不显示
				holder.videoLayout.setVisibility(View.GONE);
				holder.imageGrid.setVisibility(View.GONE);
			}
		}
		holder.praiseCountText.setText("赞数：" + DiscussListData.getPraiseCount());
		holder.commentCountText.setText("评论数：" + DiscussListData.getCommentCount());

		holder.videoImage.setOnClickListener(new TopicImageClickListener(this,position));
		holder.typeView.setOnClickListener(new TopicTypeClickListener(this));
		// Listeners are rebuilt on each bind with the current position, so recycled views act on
		// the row they now show.
		view.setOnClickListener(new TopicItemClickListener(this, position));

		if (TextUtils.isEmpty(otherFlag)) {// 不显示其他人的话题，可以编辑删除
			holder.menuButton.setOnClickListener(new TopicMenuClickListener(this, position));
			view.setOnLongClickListener(new TopicItemLongClickListener(this, position));
		} else {// 显示其他人的话题，不可以编辑删除
			// INVISIBLE rather than GONE keeps the space the button takes in the row.
			holder.menuButton.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * Walks each '#' in order. topicEnd is -1 while no '#' is open and otherwise holds the opening
	 * '#'; topicStart is where plain text begins, or -1 just after plain text was spanned. Tracing
	 * "ab#tag#cd": the '#' at 2 spans "ab" with TopicTextSpan and opens a topic; the '#' at 6
	 * links "#tag#" over 2..7 and sets topicStart to 7; after the loop "cd" gets TopicTextSpan.
	 */
	private SpannableString getCommentStr(DiscussListData note) {
		String content = note.getContent();
		SpannableString spannableString = new SpannableString(content);
		// topicStart: start of the plain text part, topicEnd: position of an opened '#'
		int topicStart = 0, topicEnd = -1, index = 0;
		if (content.indexOf("#", 0) > -1) {
			for (index = 0; (index = content.indexOf("#", index)) > -1; index++) {
				if (topicEnd == -1) {
					if (topicStart >= 0 && topicStart < index) {
						spannableString.setSpan(new TopicTextSpan(this,note), topicStart, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						topicStart = -1;
						topicEnd = index;
					} else {
						topicEnd = index;
					}
				} else if (topicEnd > -1) {
					// A closing '#' right after the opening one, as in "##", makes no link; the
					// later '#' becomes the new opening.
					if (topicEnd < index - 1) {
						spannableString.setSpan(new TopicLinkSpan(this,content.substring(topicEnd,index + 1),content), topicEnd, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						topicStart = index + 1;
						topicEnd = -1;
					} else {
						topicEnd = index;
					}
				}
			}

			// The tail span starts at whichever is later: an unclosed '#' (so "ab#cd" spans "#cd"
			// as plain text) or the end of the last link.
			if (topicEnd <= topicStart) {
				topicEnd = topicStart;
			}
			// A tail starting at index 0 gets no span, and neither does one starting at the end of
			// the text.
			if (topicEnd > 0 && topicEnd < content.length()) {
				spannableString.setSpan(new TopicTextSpan(this,note), topicEnd, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		} else {
			// Content without any '#' becomes a single TopicTextSpan.
			spannableString.setSpan(new TopicTextSpan(this,note), 0,
					content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Emoji are applied to the string after all topic spans are set.
		EmojiUtils.showEmoji(spannableString, context, note.getContent(),
				dmWidth / 23);
		return spannableString;

	}

	/**
	 * 创建功能菜单
	 * 注：采用dialog形式
	 */
	final void createMenuDialog(int id) {
		// id is the list position; both menu entries' listeners receive it along with this dialog.
		// Only the first entry is relabelled here, and the second keeps its text from dialog_menu.
		final Dialog dialog = new Dialog(context, R.style.Dialog);

		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.dialog_menu, null);
		// 修改
		TextView edit = (TextView) view.findViewById(R.id.dialog_menu_item_one);

		edit.setText("修改");
		edit.setOnClickListener(new TopicEditClickListener(this,id,dialog));
		// 删除
		TextView delete = (TextView) view
				.findViewById(R.id.dialog_menu_item_two);
		delete.setOnClickListener(new TopicDeleteClickListener(this,id,dialog));

		dialog.setContentView(view);
		dialog.show();

	}

	/**
	 * 展示删除确认对话框
	 */
	public void showDeleteDialog(int id) {
		CustomDialogBuilder confirmDialog = new CustomDialogBuilder(context);
		confirmDialog.setTitle("提示");
		confirmDialog.setMessage("确定要删除该话题吗？");
		// The confirm listener receives the list position id, while the cancel listener gets only
		// the adapter.
		confirmDialog.setPositiveButton("确定",new TopicDeleteConfirmListener(this,id));
		confirmDialog.setNegativeButton("取消",new TopicDeleteCancelListener(this));
		confirmDialog.create().show();
	}
}
