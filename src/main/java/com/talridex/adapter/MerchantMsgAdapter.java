package com.talridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.data.NoticeMsgManager;
import com.talridex.entity.IMNoticeMsg;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for notice messages; it registers itself as the click and long-click listener of
 * the ListView it is given, so one adapter should serve one list.
 */
public class MerchantMsgAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	Context context;

	private DisplayImageOptions optionsNoCache;
	private DisplayImageOptions options;
	private LayoutInflater inflater;

	private List<IMNoticeMsg> noticeMsgs = new ArrayList<IMNoticeMsg>();

	private int dmWidth = 0;

	public MerchantMsgAdapter(Context context, ListView view) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.options = ImageOptionsUtil.createOptions(true, true, true);
		this.optionsNoCache = ImageOptionsUtil.createOptions(true, true, false);

		view.setOnItemClickListener(this);
		view.setOnItemLongClickListener(this);

		dmWidth = CommonUtils.getScreenSize(context)[0];
	}

	/***
	 * 批量添加消息
	 * 
	 * @param datas
	 *            the data to add
	 */
	public void addDatas(int position, List<IMNoticeMsg> datas) {
		// A null list is ignored; position -1 appends at the end, any other value inserts there
		// and must lie between 0 and the current size.
		if (datas != null) {
			if (position == -1) {
				noticeMsgs.addAll(datas);
			} else {
				noticeMsgs.addAll(position, datas);
			}
		}
	}

	/***
	 * 添加消息
	 * 
	 * @param data
	 */
	public void addData(int position, IMNoticeMsg data) {
		if (data != null) {
			if (position == -1) {
				noticeMsgs.add(data);
			} else {
				noticeMsgs.add(position, data);
			}

		}
	}

	/***
	 * 更新消息
	 * 
	 * @param data
	 */
	public void updateData(IMNoticeMsg data) {
		// Moves the entry from the same sender to the slot of the first item whose time is not
		// later than the new one, so a list sorted newest first stays in that order.
		if (data != null) {
			boolean flag = true;
			int ipos = 0;
			for (IMNoticeMsg item : this.noticeMsgs) {
				if (flag
						&& DateUtils.parseDateTime(item.getTime()).getTime() <= DateUtils
								.parseDateTime(data.getTime()).getTime()) {
					// The slot is taken before any removal, so if the old entry sat above it the
					// new item lands one place lower than the time order suggests.
					ipos = noticeMsgs.indexOf(item);
					flag = false;
				}
				// Only the first entry with a matching sender is removed; the loop stops right
				// after the removal, which keeps the for-each iterator from being advanced over a
				// changed list.
				if (item.getFrom().equals(data.getFrom())) {
					noticeMsgs.remove(item);
					break;
				}
			}
			// When no item is older and no sender matches, the slot stays 0 and the message goes
			// to the top.
			noticeMsgs.add(ipos, data);
		}
	}

	/**
	 * 删除
	 * 
	 * @param from
	 */
	public void removeData(String from) {
		// Removes at most one entry, the first whose sender matches; the break after the removal
		// keeps the iteration from continuing over a changed list.
		if (StringUtil.isNotEmpty(from)) {
			for (IMNoticeMsg notice : noticeMsgs) {
				if (notice.getFrom().equals(from)) {
					noticeMsgs.remove(notice);
					break;
				}
			}
		}
	}

	/***
	 * 清空消息
	 */
	public void clearDatas() {
		this.noticeMsgs.clear();
	}

	@Override
	public int getCount() {
		return this.noticeMsgs.size();
	}

	@Override
	public Object getItem(int position) {
		return this.noticeMsgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the message id, not the position.
		return this.noticeMsgs.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		MerchantMsgViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_notice, null);
			// 初始化viewholder
			viewHolder = new MerchantMsgViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MerchantMsgViewHolder) convertView.getTag();
		}
		// The screen width is read in the constructor, so the header size is set here only if that
		// read gave 0.
		if (dmWidth == 0) {
			setImageViewWidth(viewHolder.imageView);
		}
		IMNoticeMsg noticeMsg = noticeMsgs.get(position);
		
		viewHolder.titleView.setText(noticeMsg.getTitle());

		if (StringUtil.isNotEmpty(noticeMsg.getContent())) {
			// The emoji size scales with the screen width; a width of 690 gives 690 / 23 = 30.
			RichTextUtil.setRichText(context, noticeMsg.getContent(),
					viewHolder.timeView, dmWidth / 23);
		} else {
			viewHolder.timeView.setText(noticeMsg.getContent());
		}

		// The badge appears only when the status is 1 and the unread count is not 0; recycled rows
		// are hidden again otherwise.
		if (noticeMsg.getStatus() == 1 && noticeMsg.getCount() != 0) {
			viewHolder.countView.setVisibility(View.VISIBLE);
			viewHolder.countView.setText(noticeMsg.getCount() + "");
		} else {
			viewHolder.countView.setVisibility(View.GONE);
		}
		viewHolder.contentView.setText(DateUtils.formatChatTime(noticeMsg
				.getTime()));

		String imageUrl = noticeMsg.getHeadUrl();
		if (StringUtil.isUrl(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl,
					viewHolder.imageView, options);
		} else {
			ImageLoader.getInstance().displayImage("file://" + imageUrl,
					viewHolder.imageView, optionsNoCache);
		}
		return convertView;
	}
	
	/**
	 * 设置header的width
	 * 
	 * @param imageView
	 */
	final void setImageViewWidth(ImageView imageView) {
		if (dmWidth == 0) {
			dmWidth = CommonUtils.getScreenSize(context)[0];
		}
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		// The header is a square one seventh of the screen width, so 720 gives 102.
		lp.width = dmWidth / 7;
		lp.height = dmWidth / 7;

		imageView.setLayoutParams(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clearing the unread count and saving it before the chat opens keeps the badge from
		// showing again when the list is redrawn.
		this.noticeMsgs.get(position).setCount(0);
		NoticeMsgManager.getInstance(context).updateNoticeMsg(
				noticeMsgs.get(position), "id",
				noticeMsgs.get(position).getId() + "");

		int to = StringUtil
				.parseUserId(this.noticeMsgs.get(position).getFrom());
		String jid = this.noticeMsgs.get(position).getFrom();
		String title = this.noticeMsgs.get(position).getTitle();
		int type = StringUtil.getFromType(jid);
		int resType = 0;
		// A sender of type 1 always opens a chat of type 1; every other sender uses the chat type
		// stored on the message.
		if (type == 1) {
			resType = type;
		} else {
			resType = this.noticeMsgs.get(position).getChatType();
		}
		ScreenManager.getInstance().startChatActivity(context, to, jid, title, resType, 0);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.deleteNoticeDialog(this.noticeMsgs.get(position));
		// Returning true consumes the long press, so no normal click follows it.
		return true;
	}

	/**
	 * 删除聊天记录
	 * 
	 * @param notice
	 */
	private void deleteNoticeDialog(IMNoticeMsg notice) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setMessage(notice.getTitle(), 0, 0);
		dialog.setConfirmText("删除并清空记录", 0);
		dialog.showWithConfirm(context, new MerchantMsgNoticeAction(this,
				notice));
	}
}
