/*
 * Lists a merchant's fans and also acts as the ListView's click and long-click handler, which the
 * constructor registers. A tap opens a chat with the fan. A long press opens a two-item menu whose
 * handlers receive this adapter, the dialog and the fan's index. ListView positions are offset by
 * two header rows, so list index = position - 2. showResureDialog builds a confirmation dialog
 * whose buttons use helper listener objects.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.WKReturnFansListData;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝列表Adapter
 * 
 *
 */
public class MerchantFansAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	Context context;
	private LayoutInflater inflater;
	List<WKReturnFansListData.FansList> list = new ArrayList<WKReturnFansListData.FansList>();
	private DisplayImageOptions options;
	private int groupId = 0;
	private int dmWidth = 0;
	Handler handler;
	ProgressDialog dialog;
	/**
	 * Registers this adapter as the click and long-click listener of lvGroups, replacing any
	 * listeners set there earlier.
	 */
	public MerchantFansAdapter(Context context, ListView lvGroups,
			List<WKReturnFansListData.FansList> list,
			Handler handler) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.handler = handler;
		options = ImageOptionsUtil.getHeadOptions(true, true,
				true);
		lvGroups.setOnItemClickListener(this);
		lvGroups.setOnItemLongClickListener(this);
		dmWidth = CommonUtils.getScreenSize(context)[0];
	}

	/**
	 * An i of -1 appends, and any other value inserts at that index, which must lie between 0 and
	 * the list size or List.addAll throws IndexOutOfBoundsException. A null list is ignored, and
	 * observers are not notified.
	 */
	public void addDatas(int i, List<WKReturnFansListData.FansList> list) {
		if (list != null) {
			if (i == -1) {
				this.list.addAll(list);
			} else {
				this.list.addAll(i, list);
			}
		}
	}

	/**
	 * Uses the same index rule as addDatas, for a single fan.
	 */
	public void addData(int i, WKReturnFansListData.FansList fansList) {
		if (fansList != null) {
			if (i == -1) {
				this.list.add(fansList);
			} else {
				this.list.add(i, fansList);
			}
		}
	}

	public void clearDatas() {
		list.clear();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are fan user ids, so an id stays with its fan when rows shift.
		return list.get(position).getUserId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MerchantFansViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_fans, null);
			viewHolder = new MerchantFansViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MerchantFansViewHolder) convertView.getTag();
		}
		// The avatar is resized only when the screen width was 0 at construction, and the width
		// lookup is retried first.
		if (dmWidth == 0) {
			setImageViewWidth(viewHolder.avatarImage);
		}
		WKReturnFansListData.FansList conversationInforData = list.get(position);
		String str= conversationInforData.getHeadImage();

		if (StringUtil.isNetUrl(str)) {
			ImageLoader
					.getInstance()
					.displayImage(str,
							viewHolder.avatarImage, options);
		} else {
			ImageLoader
			.getInstance()
			.displayImage("file://"+str,
					viewHolder.avatarImage, options);
		}
		viewHolder.nameText.setText(conversationInforData.getName());
		viewHolder.infoText.setText(conversationInforData.getSignature());
		// Genders 1 and 2 each pick an icon. Other values hide it, which also clears an icon left
		// on a recycled row.
		if (conversationInforData.getGender() == 1) {
			viewHolder.statusImage.setVisibility(View.VISIBLE);

			viewHolder.statusImage.setImageResource(R.drawable.info_man_bg);
		} else if (conversationInforData.getGender() == 2) {
			viewHolder.statusImage.setVisibility(View.VISIBLE);
			viewHolder.statusImage.setImageResource(R.drawable.info_faman_bg);
		} else {
			viewHolder.statusImage.setVisibility(View.GONE);
		}
		
		// The menu listener is rebuilt on each bind so that a recycled row acts on its current
		// position.
		viewHolder.actionImage.setOnClickListener(new MerchantFansMenuClickListener(this, position));
		return convertView;
	}

	
	/**
	 * Sizes the avatar as a square one eighth of the screen width, for example 135 px on a 1080 px
	 * screen. The view must already have layout params.
	 */
	final void setImageViewWidth(ImageView imageView){
		if (dmWidth == 0) {
		dmWidth = CommonUtils.getScreenSize(context)[0];
		}
		ViewGroup.LayoutParams linearParams = imageView.getLayoutParams();
		linearParams.width = dmWidth / 8;
		linearParams.height = dmWidth / 8;
		imageView.setLayoutParams(linearParams);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The list has two header rows before the first fan
		WKReturnFansListData.FansList fansListData = list.get(position - 2);
		String imageUrl = StringUtil.getHeadImageUrl(context,
				fansListData.getUserId() + "");
		// The head image URL is derived from the user id rather than read from the list item.
		ScreenManager.getInstance().startChatActivity(context, fansListData.getUserId(), imageUrl,
				fansListData.getName(), 3, 0);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int position, long arg3) {

		// Subtracts the two header rows, as onItemClick does. Returning true consumes the long
		// press.
		createMenuDialog(position - 2);
		return true;
	}
	/**
	 * Builds the long-press menu. Both items receive the dialog and the fan index, which the
	 * caller has already adjusted for the header rows.
	 */
	final void createMenuDialog(final int position) {

		final Dialog dialog = new Dialog(context,
				R.style.CornersDialog);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_asd, null);
		TextView menuItem1 = (TextView) dialogView.findViewById(R.id.menu1);
		
		menuItem1.setText("选择分组");
		
		menuItem1.setOnClickListener(new MerchantFansDeleteClickListener(this, dialog, position));
		
		TextView menuItem2 = (TextView) dialogView.findViewById(R.id.menu2);
		menuItem2.setText("移除粉丝");
		
		menuItem2.setOnClickListener(new MerchantFansConfirmClickListener(this, dialog, position));
		dialog.setContentView(dialogView);
		dialog.show();
	}
	/**
	 * The positive button's listener receives the position, while the negative one receives only
	 * the adapter.
	 */
	public void showResureDialog(int position) {
		CustomDialogBuilder dialog;
		dialog = new CustomDialogBuilder(
				context);
		dialog.setTitle("提示");
		dialog.setMessage("是否确认移除该粉丝?");
		dialog.setPositiveButton("确定",
				new MerchantFansRemoveConfirmListener(this, position));
		dialog.setNegativeButton("取消",
				new MerchantFansCancelListener(this));
		dialog.create().show();
	}

}
