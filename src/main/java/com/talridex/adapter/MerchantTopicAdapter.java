/*
 * Builds the rows of a merchant topic feed from a shared list of DiscussListData, using one
 * recycled view holder per row. getView fills each row's text, collect and praise states, media
 * and praise footer, and attaches listener objects that receive this adapter plus the row
 * position. getCommentStr turns each post's content into a SpannableString. getAppendString first
 * replaces the tail of every web link with a fixed four-character label, and then topic spans,
 * link icons, link spans and plain-text detail spans are laid over offsets that must match that
 * rewritten string. Two dialog helpers build the edit/delete menu and the delete confirmation.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.HttpData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMyDiscussData.DiscussListData;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.DateUtils;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.CustomDialogBuilder;

import java.util.List;

/**
 * 商家话题列表
 * 
 */
public class MerchantTopicAdapter extends BaseAdapter {

	Context context; // 上下文
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so addView appends into the caller's own list.
	 */
	List<DiscussListData> diacussListDatas;

	/**
	 * Column width in pixels: 30 dp converted at construction, for example 90 px at density 3. It
	 * is handed to every praise grid adapter.
	 */
	private int with; // gridview使用自定义适配器时需要设置列宽
	Handler handler;
	/**
	 * options serve the video cover image, and useroptions below serve the author avatar.
	 */
	private DisplayImageOptions options;
	private DisplayImageOptions useroptions;
	private ImageLoader imageLoader;
	/**
	 * Starts at 320 but is overwritten in the constructor with the first entry of getScreenSize.
	 * getCommentStr divides it by 23 to get the rich-text size.
	 */
	int dmWidth = 320;

	public MerchantTopicAdapter(Context context, List<DiscussListData> datas,
			Handler handler) {
		this.context = context;
		this.diacussListDatas = datas;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		imageLoader = ImageLoader.getInstance();
		options = ImageOptionsUtil.createOptions(false, true);
		useroptions = ImageOptionsUtil.createAvatarOptions(
				100, R.drawable.defalt,
				ImageScaleType.EXACTLY_STRETCHED, true, true);
		with = CommonUtils.dpToPx(context, 30);
		Integer[] screenSize = CommonUtils.getScreenSize(context);
		dmWidth = screenSize[0];
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks getView for one.
		return diacussListDatas == null ? 0 : diacussListDatas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return diacussListDatas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Appends in place and ignores null. It does not call notifyDataSetChanged, so the caller must
	 * do that for the new rows to appear.
	 */
	public void addView(List<DiscussListData> datas) {
		if (datas != null) {
			diacussListDatas.addAll(datas);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DiscussListData dl = diacussListDatas.get(position);
		MerchantTopicViewHolder holder;
		// A holder is inflated and tagged only for a new row; recycled rows reuse the tagged
		// holder. Every field below is therefore set on each call, so no state from the previous
		// item is left behind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wk_item_merchant_topic,
					null);
			holder = new MerchantTopicViewHolder(this, convertView);
			convertView.setTag(holder);
		} else{
			holder = (MerchantTopicViewHolder) convertView.getTag();
		}
		
		holder.titleText.setText((getCommentStr(dl)));
		holder.titleText.setOnTouchListener(new MerchantTopicTouchListener(this));
		holder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Go by what each field receives here: timeText shows the user name, contentText the
		// friendly update time, and nameText the address or an empty string.
		holder.timeText.setText(dl.getUserName() + "");
		holder.contentText.setText(DateUtils.formatFriendlyTimeFromString(dl
				.getUpdateTime()));
		if (StringUtil.isEmpty(dl.getAddress())) {
			holder.nameText.setText("");
		} else {
			holder.nameText.setText(dl.getAddress());
		}
		
		holder.praiseIcon.setOnClickListener(new MerchantTopicLikeListener(this, position, holder.praiseIcon));
		holder.vipIcon.setOnClickListener(new MerchantTopicMenuClickListener(this, position));
		holder.shareIcon.setOnClickListener(new MerchantTopicEmptyClickListener(this));
		holder.commentIcon.setOnClickListener(new MerchantTopicActionListener(this, position));
		holder.countText.setOnClickListener(new MerchantTopicMessageClickListener(this, position));
		
		String comment = "";
		// Zero comments shows the bare label. Otherwise the count is appended, so 5 gives the
		// label followed by " (5)".
		if (dl.getCommentCount() == 0) {
			comment = "评论";
		} else {
			comment = "评论 (" + dl.getCommentCount() + ")";
		}
		holder.countText.setText(comment);

		// isCollect 0 shows the collect icon on a transparent background. Any other value shows
		// the cancel icon on the pressed background.
		if (dl.getIsCollect() == 0) {
			holder.shareIcon.setImageResource(R.drawable.icon_shoucang);
			holder.shareIcon.setBackgroundResource(R.drawable.translate);
		} else {
			holder.shareIcon.setImageResource(R.drawable.icon_cancelcollect);
			holder.shareIcon.setBackgroundResource(R.drawable.bg_pressed);
		}

		holder.praiseIcon.setOnClickListener(new MerchantTopicLikeListener(this, position, holder.praiseIcon));
		// Praise uses the same scheme: 0 shows the like icon, and any other value shows the
		// cancel-like icon on the pressed background.
		if (dl.getIsPraise() == 0) {
			holder.praiseIcon.setImageResource(R.drawable.icon_son);
			holder.praiseIcon.setBackgroundResource(R.drawable.translate);
		} else {
			holder.praiseIcon.setImageResource(R.drawable.icon_cancellike);
			holder.praiseIcon.setBackgroundResource(R.drawable.bg_pressed);
		}

		// A video cover URL takes precedence over the image list. With a cover, only
		// imageContainer is shown; with images, only headerLayout; with neither, both are hidden.
		if (!StringUtil.isEmpty(dl.getVideoImageUrl())) {
			holder.imageContainer.setVisibility(View.VISIBLE);
			holder.headerLayout.setVisibility(View.GONE);
			imageLoader.displayImage(dl.getVideoImageUrl(), holder.photoImage, options);
		} else if (dl.getImageUrl() != null && dl.getImageUrl().size() > 0) {
			holder.avatarHelper.setImages(dl.getImageUrl());
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.imageContainer.setVisibility(View.GONE);
		} else {
			holder.headerLayout.setVisibility(View.GONE);
			holder.imageContainer.setVisibility(View.GONE);
		}
		
		imageLoader.displayImage(dl.getHeadImage(), holder.avatarImage, useroptions);
		
		// Only userType 1 shows thumbImage.
		if (dl.getUserType() == 1) {
			holder.thumbImage.setVisibility(View.VISIBLE);
		} else {
			holder.thumbImage.setVisibility(View.GONE);
		}
		
		convertView.setOnClickListener(new MerchantTopicDetailsClickListener(this, position));
		holder.photoImage.setOnClickListener(new MerchantTopicVideoClickListener(this, position));
		holder.avatarImage.setOnClickListener(new MerchantTopicNoopClickListener(this));
		
		// The praise grid and its count are built only when the praise list is non-empty. A new
		// GridViewPriseAdapter is created on every bind, using the 30 dp column width.
		if (dl.getPraiseList() == null || dl.getPraiseList().size() == 0) {
			holder.footerLayout.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.gridView.setAdapter(new GridViewPriseAdapter(context, dl.getPraiseList(), with,0));
			String count = dl.getPraiseCount() + "";
			holder.tagText.setText(count);
			holder.footerLayout.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		holder.bottomDivider.setOnClickListener(new MerchantTopicPraiseClickListener(this, dl));
		return convertView;
	}

	/**
	 * For the user's own post, this opens MerchantInfoActivity when the app's USER_TYPE is 1, and
	 * UserInfoActivity otherwise. For another author's post, it opens the friend info screen only
	 * when that author's userType is 0; other types do nothing.
	 */
	private void toUserInfo(int position) {
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == diacussListDatas.get(position).getUserInfoId()) {
			if (WkApplication.USER_TYPE == 1) {
				Intent intent = new Intent(context, MerchantInfoActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, UserInfoActivity.class);
				context.startActivity(intent);
			}
		} else {
			int type = diacussListDatas.get(position).getUserType();
			if (type == 0) {
				ScreenManager.getInstance().startNewFriendInfoActivity(context,
						diacussListDatas.get(position).getUserInfoId(), 0, "",
						0);
			}
		}
	}
	
	//显示修改/删除操作菜单
	final void createMenuDialog(int position) {
		// Full-screen dialog whose edit and delete entries each receive this dialog and the
		// position, so their listeners can close it and act on that row.
		Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		View mView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.wk_menu_topic, null);
		TextView editText = (TextView) mView.findViewById(R.id.wk_text_alter);
		editText.setText("修改");
		editText.setOnClickListener(new MerchantTopicEditClickListener(this, dialog, position));
		
		TextView deleteText = (TextView) mView.findViewById(R.id.wk_text_delete);
		deleteText.setText("删除");
		deleteText.setOnClickListener(new MerchantTopicDeleteClickListener(this, dialog, position));
		
		dialog.setContentView(mView);
		dialog.show();
	}

	/**
	 * Asks for confirmation before deleting. The positive listener receives the row position; the
	 * negative one receives only the adapter.
	 */
	public void showDeleteDialog(int position) {
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle("提示");
		builder.setMessage("确定要删除该话题吗？");
		builder.setPositiveButton("确定", new MerchantTopicConfirmListener(this, position));
		builder.setNegativeButton("取消", new MerchantTopicDismissListener(this));
		builder.create().show();
	}

	/**
	 * Link offsets come from the raw content and topic offsets from appendStr. Both index
	 * appendStr correctly because getAppendString keeps every link's start and length. Topics get
	 * TopicTitleSpan, links get an icon plus MerchantTopicLinkSpan, and the remaining plain
	 * stretches get TopicDetailsSpan. The variable start tracks the first character not yet
	 * covered.
	 */
	@SuppressWarnings("deprecation")
	private SpannableString getCommentStr(DiscussListData discuss) {
		// 此处加入富文本
		List<HttpData> webs = StringUtil.parseLinks(discuss.getContent());
		String appendStr = getAppendString(webs, discuss);
		SpannableString spanableInfoFlowImageUrL = new SpannableString(
				appendStr);
		// Topics are parsed from appendStr rather than the raw content, so their offsets already
		// account for any trailing space that getAppendString adds.
		List<HttpData> datas = StringUtil.parseDetailLinks(appendStr);// 取出话题
		int start = 0;// 内容的下标
		int index = 0;// 解析过的话题的下标
		for (HttpData httpData : datas) {
			spanableInfoFlowImageUrL.setSpan(
					new TopicTitleSpan(this, appendStr.substring(httpData.getStart(),
									httpData.getEnd())), httpData.getStart(),
					httpData.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (webs.size() > 0) {
			for (int i = 0; i < webs.size(); i++) {
				Drawable draw = context.getResources().getDrawable(
						R.drawable.icon_wangpagelink);
				draw.setBounds(0, 0, draw.getIntrinsicWidth(),
						draw.getIntrinsicHeight());
				ImageSpan span = new ImageSpan(draw, "网页链接",
						DynamicDrawableSpan.ALIGN_BASELINE);
				// The icon covers the link's kept prefix, from start to start+length-4. The
				// visible text therefore becomes the icon followed by the four-character label in
				// the link's last four positions.
				spanableInfoFlowImageUrL.setSpan(span, webs.get(i).getStart(),
						webs.get(i).getStart()
								+ webs.get(i).getContent().length() - 4,
						Spannable.SPAN_MARK_MARK);
				// Only a gap before this link gets a detail span. When topics remain,
				// setDetialSpan splits the gap around them and returns the next topic index to
				// use.
				if (start < webs.get(i).getStart()) {
					if (index < datas.size()) {
						index = setDetialSpan(spanableInfoFlowImageUrL,
								discuss, datas, index, start,
								webs.get(i).getStart());
					} else {
						spanableInfoFlowImageUrL.setSpan(new TopicDetailsSpan(this, discuss),
								start, webs.get(i).getStart(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					start = webs.get(i).getStart()
							+ webs.get(i).getContent().length();
				}
				// The click span covers the whole link range, including the label, and start then
				// moves to the link's end.
				spanableInfoFlowImageUrL.setSpan(new MerchantTopicLinkSpan(this, webs.get(i)
						.getContent()), webs.get(i).getStart(), webs.get(i)
						.getStart() + webs.get(i).getContent().length(),
						Spannable.SPAN_MARK_MARK);
				start = webs.get(i).getStart()
						+ webs.get(i).getContent().length();
			}
		}
		
		// With no topics and no links, the whole text is a single detail span.
		if (datas.size() == 0 && webs.size() == 0) {
			spanableInfoFlowImageUrL.setSpan(new TopicDetailsSpan(this, discuss), 0,
					appendStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// Without links, each gap between consecutive topics becomes a detail span. Math.max
			// keeps start from moving backwards if topics overlap.
			if (webs.size() == 0) {
				for (HttpData httpData : datas) {
					if (start < httpData.getStart()) {
						spanableInfoFlowImageUrL.setSpan(new TopicDetailsSpan(this, discuss),
								start, httpData.getStart(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					start = Math.max(start, httpData.getEnd());
				}
			}
			int length = 0;// 匹配到的话题的结尾
			if (datas.size() > 0) {
				length = datas.get(datas.size() - 1).getEnd();
			}
			// start is pushed to the last topic's end so the trailing detail span never overlaps a
			// topic. For example, a last topic ending at 20 in a 30-character string gives a span
			// over 20..30.
			if (start <= length) {
				start = length;
			}
			if (start < appendStr.length()) {
				spanableInfoFlowImageUrL.setSpan(new TopicDetailsSpan(this, discuss),
						start, appendStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}

		// The size argument is the screen width divided by 23 using integer division, so 1080 px
		// gives 46.
		RichTextUtil.setRichText(spanableInfoFlowImageUrL, context,
				discuss.getContent(), dmWidth / 23);

		return spanableInfoFlowImageUrL;
	}

	/**
	 * 详情模式匹配
	 */
	private int setDetialSpan(SpannableString spanableInfoFlowImageUrL,
			DiscussListData discuss, List<HttpData> details, int index, int start, int end) {
		// Covers the plain parts of the gap start..end with detail spans while stepping around the
		// topics from index onward. It returns the index of the first topic that does not lie
		// wholly before start. When the gap still reaches the next topic after one is passed,
		// isRun turns false and the method calls itself with start moved past that topic. Example:
		// with topics 2..6 and 10..14 and gap 0..12, it spans 0..2, restarts at 7, moves index to
		// 1, spans 7..10, and returns 1.
		boolean isRun = true; // 循环标示符如果有切掉那么重新匹配第二次
		for (int j = index; j < details.size(); j++) {
			// The next topic begins after the gap, so the whole gap is plain text.
			if (end < details.get(j).getStart()) {
				spanableInfoFlowImageUrL.setSpan(new TopicDetailsSpan(this, discuss),
						start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			}
			// This topic ends before the gap and cannot matter again, so index moves past it.
			if (start > details.get(j).getEnd()) {
				index = j + 1;
				continue;
			}
			// 查找起点小于话题起点 查找终点不超过话题结束符
			if (start < details.get(j).getStart()
					&& end <= details.get(j).getEnd()) {
				spanableInfoFlowImageUrL.setSpan(new TopicDetailsSpan(this, discuss),
						start, details.get(j).getStart(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			}
			// 查找点小于话题 查找点大于话题定义点结束符
			else if (start < details.get(j).getStart()
					&& end > details.get(j).getEnd()) { // 检索#.....#(...
				spanableInfoFlowImageUrL.setSpan(new TopicDetailsSpan(this, discuss),
						start, details.get(j).getStart(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Another topic also starts inside the gap, so stop here and rerun from just after
				// this topic.
				if (details.size() - 1 >= j + 1
						&& end > details.get(j + 1).getStart()) {
					start = details.get(j).getEnd() + 1;
					isRun = false;
					break;
				} else {
					spanableInfoFlowImageUrL.setSpan(new TopicDetailsSpan(this, discuss),
							details.get(j).getEnd(), end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			}

			else if (start >= details.get(j).getStart()
					&& end > details.get(j).getEnd()) { // #(...#...
				// The gap starts at or inside this topic and runs past it. The text between this
				// topic and the next one, or up to end, is plain. This branch has no break, so the
				// loop continues with the following topic.
				if (details.size() - 1 >= j + 1
						&& end > details.get(j + 1).getStart()) {
					spanableInfoFlowImageUrL.setSpan(new TopicDetailsSpan(this, discuss),
							details.get(j).getEnd(), details.get(j + 1)
									.getStart(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					start = details.get(j).getEnd() + 1;
					isRun = false;
				} else {
					spanableInfoFlowImageUrL.setSpan(new TopicDetailsSpan(this, discuss),
							details.get(j).getEnd(), end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		// Reruns with the advanced start, and the deeper call's result becomes this call's return
		// value.
		if (!isRun) {
			index = setDetialSpan(spanableInfoFlowImageUrL, discuss,
					details, index, start, end);
		}
		return index;
	}

	/**
	 * Rewrites the content so each link keeps all but its last four characters, followed by the
	 * four-character label. The result has the same length as the link, so later offsets never
	 * shift. Example: a 20-character link at 5 keeps content 0..21, adds the label, and copying
	 * resumes at 25. With no links, the content is returned unchanged.
	 */
	private String getAppendString(List<HttpData> webs, DiscussListData discuss) {
		if (webs.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			int index = 0;
			for (int i = 0; i < webs.size(); i++) {
				String appendSt = discuss.getContent().substring(index, webs.get(i).getStart()+
                        webs.get(i).getContent().length()-4);
				appendSt += "网页链接";
				index = webs.get(i).getStart() + webs.get(i).getContent().length();
				buffer.append(appendSt);
				if (i == webs.size() - 1) {
					if (index < discuss.getContent().length()) {
						buffer.append(discuss.getContent()
								.substring(index, discuss.getContent().length()));
					}
				}
			}
			// When the last link ends the content, one space is added. appendStr is then one
			// character longer than the content, and the space lies outside every link span.
			if (webs.get(webs.size() - 1).getStart() + webs.get(webs.size() - 1).getContent().length() == discuss.getContent().length()) {
				buffer.append(" ");
			}
			return buffer.toString();
		}
		return discuss.getContent(); 
	}

}
