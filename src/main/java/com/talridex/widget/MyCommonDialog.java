/*
 * Shows a bottom-sheet style selection dialog built from one inflated layout holding a title, a
 * list, and confirm and cancel buttons. setItems turns the given strings into unchecked
 * SelectableItem rows in the shared items list and attaches the inner adapter, which renders those
 * rows with a checkbox each. show stores the callback, creates a fresh Dialog and gives the
 * buttons listeners that receive this object, the callback and that dialog. Call setItems before
 * show, since the list has no adapter until then.
 */
package com.talridex.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组管理的对话框
 * 
 */
public class MyCommonDialog {
	boolean cancelable = false;
	private boolean multiChoice = false;

	/**
	 * Backing list for the adapter; setItems appends to it without clearing, so a second call adds
	 * the rows again.
	 */
	List<SelectableItem> items = new ArrayList<SelectableItem>();//对话框中的选项
	int selectedIndex = -1;
	Handler handler = new DialogHandler(this);

	private View contentView;//弹出框界面
	private TextView titleView;//标题textView
	private ListView listView;//弹出框中选项列表
	private Button okButton;//确定键
	private Button cancelButton;//取消键
	Context context;
	ProgressDialog progressDialog;
	MyAdapter adapter;
	SelectionCallback callback;

	/**
	 * 构造
	 */
	public MyCommonDialog(Context context) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		//弹出pop布局
		contentView = inflater.inflate(R.layout.action_sheet_dialog_menu, null);
		titleView = (TextView) contentView.findViewById(R.id.action_sheet_title);//标题
		
		listView = (ListView) contentView.findViewById(R.id.action_sheet_list);//选择列表
		cancelButton = (Button) contentView.findViewById(R.id.cancel);//取消按钮
		okButton = (Button) contentView.findViewById(R.id.ok);//确定按钮
		
		this.context = context;

	}
	
	/**
	 * 设置标题
	 * @param title
	 * @param textColor
	 * @param gravity
	 */
	public void setTitle(String title, int textColor, int gravity) {
		if(!StringUtil.isEmpty(title)){
			titleView.setText(title);
		}
		// Zero leaves the layout's color, so fully transparent cannot be requested.
		if(textColor != 0){
			titleView.setTextColor(textColor);
		}
		// Only positive gravity values are applied; 0 or a negative value keeps the layout
		// default.
		if(gravity > 0){
			titleView.setGravity(gravity);
		}
	}
	/**
	 * 在列表表头增加头
	 * @param v
	 */
	public void addHeader(View v) {
		listView.addHeaderView(v);
	}
	
	/**
	 * 填充分组对话框的每项
	 * @param tags 要显示的项
	 */
	public void setItems(List<String> tags) {
		for(String s:tags){
			// Skipped, so the list never offers the all-fans group as a choice.
			if(s.equals("全部粉丝")){//不显示“全部粉丝”
				continue;
			}
			SelectableItem item = new SelectableItem(this, s, false);
			items.add(item);
		}
		adapter = new MyAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}
	

	/**
	 * 新建分组
	 */
	final void showCreateGroupDialog() {

		InputDialog dialog = new InputDialog(context);
		dialog.setTitle("新建分组", 
				Color.GRAY,
				3);
		dialog.setEditContent("", "分组名", 3, 40);
		dialog.setConfirmText("确定");
		dialog.setFilterEnabled(true);
		dialog.setEmptyAllowed(false);
		// The new name is delivered to GroupCreateListener, which holds a reference to this
		// dialog.
		dialog.show(context, new GroupCreateListener(this));
	}

	public void setOkText(String text){
		if(!StringUtil.isEmpty(text)){
			okButton.setText(text);
		}
	}
	
	/**
	 * @param flag
	 */
	public void setCancelable(boolean flag) {
		this.cancelable = flag;
	}
	
	/**
	 * @param flag
	 */
	public void setMultiChoice(boolean flag) {
		this.multiChoice = flag;
	}

	//显示分组列表
	public void show(final Context context, final SelectionCallback callback) {
		this.callback = callback;
		Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		okButton.setOnClickListener(new OkClickListener(this, context, callback, dialog));
		cancelButton.setOnClickListener(new CancelClickListener(this, callback, dialog));
		// A view can have only one parent; a previous show leaves contentView attached to the old
		// dialog, and setContentView would throw without detaching it first.
		if (contentView.getParent() instanceof ViewGroup) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		dialog.setContentView(contentView);
		dialog.show();
	}

	public class MyAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int index) {
			return items.get(index);
		}

		@Override
		public long getItemId(int arg0) {

			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ItemViewHolder holder;
			// Recycled row views already carry their holder in the tag, so inflation and view
			// lookups happen once per row view.
			if (view == null) {
				view = inflater.inflate(R.layout.action_sheet_dialog_menu_item, null);
				holder = new ItemViewHolder(this, view);
				view.setTag(holder);
			} else {
				holder = (ItemViewHolder) view.getTag();
			}

			SelectableItem item = items.get(position);
			holder.textView.setText(item.getText());
			holder.checkBox.setChecked(item.isChecked());
			// A new listener is set on every bind because a recycled checkbox would otherwise keep
			// the position of the row it showed before.
			holder.checkBox.setOnClickListener(new CheckClickListener(this, position));
			return view;
		}
	}

}
