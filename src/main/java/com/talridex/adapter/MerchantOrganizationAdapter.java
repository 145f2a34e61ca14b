/*
 * Binds a list of OrganizationItem entries to rows of listitem_merchant_org, choosing the icon and
 * subtitle by item type and treating the logged-in user's own row differently. Every bind builds
 * fresh click, long-click and menu listeners that carry this adapter and the row position, so
 * later handlers index back into listDatas. createMenuDialog opens a three-option full-screen
 * dialog for any item except the current user. showDeleteDialog asks for confirmation naming the
 * item. Both hand the adapter, the position and, for the menu, the dialog to listener classes.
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
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.OrganizationItem;
import com.talridex.entity.WkReturnDeptListData;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.widget.CustomDialogBuilder;

import java.util.List;

public class MerchantOrganizationAdapter extends BaseAdapter {

	Context context;
	List<OrganizationItem> listDatas;
	private LayoutInflater inflater;
	Handler handler;
	WkReturnDeptListData.Dept deptMain;

	private ImageLoader imageLoader;

	private DisplayImageOptions deptOptions;// 部门图标的option
	private DisplayImageOptions employeeOption;// 员工头像的option

	public MerchantOrganizationAdapter(Context context,
			List<OrganizationItem> listDatas, Handler handler,
			WkReturnDeptListData.Dept deptMain) {
		this.context = context;
		this.listDatas = listDatas;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.deptMain = deptMain;

		imageLoader = ImageLoader.getInstance();
		// Both option sets are built with the same arguments and differ only in the placeholder
		// drawable: department icon versus employee avatar.
		deptOptions = ImageOptionsUtil.createOptions(
				10,
				R.drawable.icon_merchant_dept,
				ImageScaleType.EXACTLY_STRETCHED, true, true);
		employeeOption = ImageOptionsUtil.createOptions(
				10,
				R.drawable.icon_merchant_employee,
				ImageScaleType.EXACTLY_STRETCHED, true, true);
	}

	public int getCount() {
		// A null list reports zero rows, so the list shows empty instead of failing on size().
		return this.listDatas == null ? 0 : this.listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, not keys tied to an item.
		return position;
	}

	public void addView(List<OrganizationItem> list) {
		// Appends to the backing list in place and ignores null; the caller must still call
		// notifyDataSetChanged for the new rows to appear.
		if (list != null) {
			this.listDatas.addAll(list);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MerchantOrganizationViewHolder viewHolder = null;
		OrganizationItem item = this.listDatas.get(position);

		// Inflates only when there is no recycled row, and keeps the holder in the tag so
		// scrolling does not repeat the view lookups.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.listitem_merchant_org, null);
			// 初始化viewholder
			viewHolder = new MerchantOrganizationViewHolder(this, convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MerchantOrganizationViewHolder) convertView.getTag();
		}
		// 设置数据
		viewHolder.titleView.setText(item.getName());
		// Visibility is reset on every bind because a recycled row may have had its mark hidden
		// for the current user.
		viewHolder.markView.setVisibility(View.VISIBLE);
		// Type 0 passes a null URL, so the loader shows whatever deptOptions assigns to an empty
		// URI. Any other type shows its duty as the subtitle and loads its own image URL.
		if (item.getType() == 0) { // 部门
			viewHolder.subtitleView.setVisibility(View.GONE);
			imageLoader.displayImage(null, viewHolder.avatarView, deptOptions);
		} else { // 员工
			// The logged-in user's own row hides the mark, matching the early return in
			// createMenuDialog.
			if (item.getUserId() == LoginSuccessInfo.getInstance(context)
					.getUserId()) {
				viewHolder.markView.setVisibility(View.GONE);
			}
			viewHolder.subtitleView.setVisibility(View.VISIBLE);
			viewHolder.subtitleView.setText(item.getDuty());
			imageLoader.displayImage(item.getImageUrl(), viewHolder.avatarView,
					employeeOption);
		}

		// Listeners are replaced on each bind so a recycled view never acts on the position it
		// showed before.
		viewHolder.markView
				.setOnClickListener(new MerchantOrganizationMenuClickListener(
						this, position));

		convertView.setOnClickListener(new MerchantOrganizationItemClickListener(this, position));
		convertView.setOnLongClickListener(new MerchantOrganizationLongClickListener(this, position));

		return convertView;
	}

	/**
	 * 弹出菜单窗口（自己除外）
	 * 
	 * @param position
	 */
	final void createMenuDialog(int position) {
		// No menu for the current user's own entry, even when this is reached from a listener
		// other than the hidden mark.
		if (listDatas.get(position).getUserId() == LoginSuccessInfo
				.getInstance(context).getUserId()) {
			return;
		}
		// The same dialog instance goes to each option's listener so they all act on this window.
		final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogViews = inflater.inflate(R.layout.dialog_message, null);
		TextView dialogAdd = (TextView) dialogViews
				.findViewById(R.id.message_one);
		dialogAdd.setText(context.getString(R.string.dept_detail));
		dialogAdd
				.setOnClickListener(new MerchantOrganizationFirstDialogListener(
						this, dialog, position));

		TextView dialogReName = (TextView) dialogViews
				.findViewById(R.id.message_two);
		dialogReName.setText(context.getString(R.string.dept_im));
		// Made visible explicitly here; the other two options keep whatever visibility the layout
		// gives them.
		dialogReName.setVisibility(View.VISIBLE);
		dialogReName
				.setOnClickListener(new MerchantOrganizationSecondDialogListener(
						this, dialog, position));

		TextView dialogCancel = (TextView) dialogViews
				.findViewById(R.id.message_delete);
		dialogCancel
				.setOnClickListener(new MerchantOrganizationDeleteListener(this, dialog, position));

		dialog.setContentView(dialogViews);
		dialog.show();
	}

	/**
	 * 显示删除确认框
	 * 
	 * @param position
	 */
	public void showDeleteDialog(final int position) {
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle("提示");
		// The message embeds the item's name, so position must still point at the same item when
		// this runs.
		builder.setMessage("确定要删除 " + listDatas.get(position).getName() + " 吗？");
		builder.setPositiveButton("确定",
				new MerchantOrganizationConfirmDialogListener(this, position));

		builder.setNegativeButton("取消",
				new MerchantOrganizationDismissListener(this));

		builder.create().show();
	}

}
