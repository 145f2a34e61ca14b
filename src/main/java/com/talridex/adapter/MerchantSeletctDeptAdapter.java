/*
 * Lists Dept entries with each department's name and image, loading images through the shared
 * ImageLoader with the department icon options. Each bind attaches a fresh click listener holding
 * this adapter and the row position. createMenuDialog builds a full-screen dialog with edit and
 * delete entries. showDeleteDialog shows a confirm-or-cancel prompt. Both pass the adapter, and
 * where needed the dialog and position, to listener classes.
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
import com.talridex.entity.WkReturnDeptListData;
import com.talridex.entity.WkReturnDeptListData.Dept;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.widget.CustomDialogBuilder;

import java.util.List;

public class MerchantSeletctDeptAdapter extends BaseAdapter {

	/**
	 * Starts at 320 and is replaced with the screen width in the constructor.
	 */
	private int dmWidth = 320;
	private Context context;
	private List<WkReturnDeptListData.Dept> listDatas;
	private LayoutInflater inflater;
	Handler handler;

	private ImageLoader imageLoader;
	private DisplayImageOptions deptOptions;// 部门图标的option

	public MerchantSeletctDeptAdapter(Context context,
			List<WkReturnDeptListData.Dept> listDatas, Handler handler) {
		this.context = context;
		this.listDatas = listDatas;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;

		imageLoader = ImageLoader.getInstance();
		deptOptions = ImageOptionsUtil.createOptions(
				10,
				R.drawable.icon_merchant_dept,
				ImageScaleType.EXACTLY_STRETCHED, true, true);
		this.dmWidth = CommonUtils.getScreenSize(context)[0];
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return this.listDatas == null ? 0 : this.listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addView(List<Dept> list) {
		// Appends in place and ignores null; callers must call notifyDataSetChanged to show the
		// new rows.
		if (list != null) {
			this.listDatas.addAll(list);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Dept data = listDatas.get(position);
		MerchantSelectDeptViewHolder viewHolder = null;
		if (convertView == null) {
			// Reuses the organization row layout, but this adapter uses only the holder's title
			// and icon views.
			convertView = inflater
					.inflate(R.layout.listitem_merchant_org, null);
			// 初始化viewholder
			viewHolder = new MerchantSelectDeptViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MerchantSelectDeptViewHolder) convertView.getTag();
		}
		viewHolder.titleView.setText(data.getName());
		imageLoader.displayImage(data.getImageUrl(), viewHolder.iconView,
				deptOptions);

		// Replaced on every bind so a recycled row reports its current position.
		convertView
				.setOnClickListener(new MerchantSelectDeptClickListener(this, position));
		return convertView;
	}

	/**
	 * 弹出修改或删除对话框
	 * 
	 * @param position
	 */
	private void createMenuDialog(int position) {

		// The dialog reference goes to both listeners so they act on the same window.
		final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogViews = inflater.inflate(R.layout.dialog_message, null);
		TextView dialogAdd = (TextView) dialogViews
				.findViewById(R.id.message_one);
		

		// Labels are set in code, so message_one reads edit and message_delete reads delete
		// whatever text the layout holds.
		dialogAdd.setText("修改");
		dialogAdd.setOnClickListener(new MerchantSelectDeptCancelListener(this, dialog));

		TextView dialogCancel = (TextView) dialogViews
				.findViewById(R.id.message_delete);
		dialogCancel.setText("删除");
		dialogCancel.setOnClickListener(new MerchantSelectDeptDeleteListener(this, dialog, position));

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
		// The message is fixed text and does not name the item; position reaches only the confirm
		// listener.
		builder.setMessage("确定要删除该话题吗？");
		builder.setPositiveButton("确定", new MerchantSelectDeptConfirmListener(this, position));
		
		builder.setNegativeButton("取消", new MerchantSelectDeptDismissListener(this));

		builder.create().show();
	}
}
