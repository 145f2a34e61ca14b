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

public class MessageFragmentAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	Context context; // 上下文
	private LayoutInflater inflater;
	private List<IMNoticeMsg> noticeMsgs = new ArrayList<IMNoticeMsg>();
	private DisplayImageOptions options;
	private DisplayImageOptions optionsNoCache;
	private int dmWidth = 0;
	/**
	 * Sets itself as the list's click and long-click handler, so the adapter must be built with
	 * the ListView it serves.
	 */
	public MessageFragmentAdapter(Context context, ListView mlistView) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = ImageOptionsUtil.createImageOptions(true, true, true);
		optionsNoCache = ImageOptionsUtil.createImageOptions(true, true,
				false);
		mlistView.setOnItemClickListener(this);
		mlistView.setOnItemLongClickListener(this);
		Integer[] sizes = CommonUtils.getScreenSize(context);
		dmWidth = sizes[0];
	}

	/**
	 * An index of -1 appends; any other index inserts there and must be within 0..size.
	 */
	public void addDatas(int index, List<IMNoticeMsg> datas) {
		if (datas != null) {
			if (index == -1) {
				noticeMsgs.addAll(datas);
			} else {
				noticeMsgs.addAll(index, datas);
			}
		}
	}

	public void addData(int index, IMNoticeMsg data) {
		if (data != null) {
			if (index == -1) {
				noticeMsgs.add(data);
			} else {
				noticeMsgs.add(index, data);
			}
		}
	}

	/**
	 * Puts one entry per sender, placed before the first stored message that is not newer than it,
	 * which assumes the list is held newest first. Any older entry from the same sender is
	 * removed. If every stored message is newer, the new one still goes to index 0.
	 */
	public void updateData(IMNoticeMsg data) {
		if (data != null) {
			int index = 0;
			boolean f = true;
			for (IMNoticeMsg msg : noticeMsgs) {
				if (f && DateUtils.parseDateTime(msg.getTime()).getTime() <= DateUtils.parseDateTime(data.getTime()).getTime()) {
					index = noticeMsgs.indexOf(msg);
					f = false;
				}
				if (msg.getFrom().equals(data.getFrom())) {
					// Removing inside the for-each is followed at once by break; carrying on would
					// throw ConcurrentModificationException.
					noticeMsgs.remove(msg);
					break;
				}
			}
			noticeMsgs.add(index, data);
		}
	}

	public void removeData(String from) {
		if (StringUtil.isNotEmpty(from)) {
			for(IMNoticeMsg msg : noticeMsgs){
				if(msg.getFrom().equals(from)){
					noticeMsgs.remove(msg);
					break;
				}
			}
		}
	}

	public void clearDatas() {
		noticeMsgs.clear();
	}

	@Override
	public int getCount() {
		return noticeMsgs.size();
	}

	@Override
	public Object getItem(int arg0) {
		return noticeMsgs.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Row ids are the message ids, not positions.
		return noticeMsgs.get(arg0).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageFragmentViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wk_item_chat_list_right,
					null);
			holder = new MessageFragmentViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MessageFragmentViewHolder) convertView.getTag();
		}
		// Sizes the icon only when the screen width was not read in the constructor.
		if (dmWidth == 0) {
			setImageViewWidth(holder.icon);
		}
		IMNoticeMsg noticeMsg = noticeMsgs.get(position);
		holder.titleText.setText(noticeMsg.getTitle());
		
		if (StringUtil.isNotEmpty(noticeMsg.getContent())) {
			RichTextUtil.applyRichText(context,noticeMsg.getContent(), holder.dateText, dmWidth / 23);
		} else {
			holder.dateText.setText(noticeMsg.getContent());
		}
		
		// The unread badge shows only for status 1 with a nonzero count.
		if (noticeMsg.getStatus() == 1 && noticeMsg.getCount() != 0) {
			holder.replyText.setVisibility(View.VISIBLE);
			holder.replyText.setText(noticeMsg.getCount() + "");
		} else {
			holder.replyText.setVisibility(View.GONE);
		}
		holder.contentText.setText(DateUtils.formatChatTime(noticeMsg.getTime()));

		String urlString = noticeMsg.getHeadUrl();
		// A head URL that is not http is taken as a local path and loaded uncached, since the file
		// may change.
		if (StringUtil.isHttpUrl(urlString)) {
			ImageLoader.getInstance().displayImage(urlString, holder.icon, options);
		} else {
			ImageLoader.getInstance().displayImage("file://" + urlString, holder.icon, optionsNoCache);
		}

		return convertView;
	}

	final void setImageViewWidth(ImageView imageView) {
		if(dmWidth == 0){
			Integer[] sizes = CommonUtils.getScreenSize(context);
			dmWidth = sizes[0];
		}
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// Square icon a seventh of the screen width; for example, 1080 px gives 154 px.
		params.width = dmWidth / 7;
		params.height = dmWidth / 7;
		imageView.setLayoutParams(params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Works on a copy, so removing the "merchant" mark and resetting the count change only
		// what is saved, not the shown row.
		IMNoticeMsg data = new IMNoticeMsg(noticeMsgs.get(position).getId(),
				noticeMsgs.get(position).getTitle(), noticeMsgs.get(position)
						.getContent(), noticeMsgs.get(position).getStatus(),
				noticeMsgs.get(position).getFrom(), noticeMsgs.get(position)
						.getTo(), noticeMsgs.get(position).getTime(),
				noticeMsgs.get(position).getType(), noticeMsgs.get(position)
						.getCount(), noticeMsgs.get(position).getContactType(),
				noticeMsgs.get(position).getUserInfoId(), noticeMsgs.get(
						position).getHeadUrl(),
				noticeMsgs.get(position).getChatType(), noticeMsgs.get(
						position).getUserType()); // 提示的信息

		if(data.getFrom().contains("merchant")){
			data.setFrom(data.getFrom().replace("merchant", ""));
		}
		
		// Opening the chat marks it read; the zero count is saved under this message id.
		data.setCount(0);
		NoticeMsgManager.getInstance(context).updateNoticeMsg(data, "id",
				data.getId() + "");
		int userId = StringUtil.parseUserId(data.getFrom());
		String name = data.getTitle();
		// A chat type of 1 parsed from the sender wins; otherwise the stored chat type is used.
		// Chat type 3 opens notice-only.
		int type = StringUtil.parseChatType(data.getFrom());
		if (type != 1) {
			type = data.getChatType();
		}
		int noticeOnly = data.getChatType() == 3 ? 1 : 0;
		ScreenManager.getInstance().startChatActivity(context, userId, data.getFrom(),
				name, type, noticeOnly);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		deleteNoticeDialog(noticeMsgs.get(position));
		// Returning true consumes the long press.
		return true;
	}
	
	private void deleteNoticeDialog(final IMNoticeMsg noticeMsg) {
		MessageDialog messageDialog  = new MessageDialog(context);
		messageDialog.setMessage(noticeMsg.getTitle(), 0,0);
		messageDialog.setConfirmText("删除并清空记录", 0);
		messageDialog.showWithConfirm(context, new NoticeBroadcastListener(this, noticeMsg));
	}
}
