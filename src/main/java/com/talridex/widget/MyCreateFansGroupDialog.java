/*
 * Shows a dialog that lists group names as single-choice checkable rows and reports the chosen
 * name. The constructor inflates the layout once. setItems fills items and wires row clicks, and
 * show builds a Dialog whose buttons report to a FansGroupListener. Selection lives in
 * selectedIndex plus each GroupItem's checked flag; both the row click listener and each row's
 * checkbox listener update them the same way, so at most one row is checked. setItems must run
 * before a confirm, since confirm reads items. showCreateGroupDialog opens an InputDialog for a
 * new group name, handled by FansGroupCreateListener.
 */
package com.talridex.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.DialogUtils;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCreateFansGroupDialog {
	
	private View contentView;
	private TextView titleView;
	private ListView listView;
	private Button cancelButton;
	private Button confirmButton;
	
	/**
	 * Set by show; the button listeners call the callback captured there.
	 */
	FansGroupListener callback;
	
	MyAdapter adapter;
	
	ProgressDialog progressDialog;
	
	Context context;
	
	boolean dismissOnConfirm = false;
	
	private boolean cancelOnBack = false;
	
	/**
	 * Indices here are what selectedIndex refers to.
	 */
	List<GroupItem> items = new ArrayList<GroupItem>();
	
	/**
	 * -1 means no row is selected; confirm then passes a null name.
	 */
	int selectedIndex = -1;
	
	Handler handler = new FansGroupHandler(this);
	
	public MyCreateFansGroupDialog(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent so show can attach it to a Dialog later.
		contentView = inflater.inflate(R.layout.dialog_create_fans_group, null);
		titleView = (TextView)contentView.findViewById(R.id.text_dialog_title);
		listView = (ListView)contentView.findViewById(R.id.list_view_fans_classify);
		cancelButton = (Button)contentView.findViewById(R.id.button_dialog_cancel);
		confirmButton = (Button)contentView.findViewById(R.id.button_dialog_confirm);
		
		this.context = context;
	}
	
	public void setTitle(String title, int color, int gravity) {
		// An empty title leaves the layout's own text.
		if(!StringUtil.isEmpty(title)) {
			titleView.setText(title);
		}
		// Colors with the alpha bit set are negative ints, so any color but 0 is set.
		if (color != 0) {
			titleView.setTextColor(color);
		}
		// Gravity constants are positive, so 0 (no gravity) and negatives leave the layout's
		// gravity.
		if (gravity > 0) {
			titleView.setGravity(gravity);
		}
	}
	
	public void addHeaderView(View view) {
		listView.addHeaderView(view);
	}
	
	public void setItems(List<String> titles) {
		for (String title : titles) {
			// Skips one fixed title; every other entry, duplicates included, becomes an unchecked
			// item. Each call appends to items and installs a new adapter.
			if (!title.equals("全部粉丝")) {
				GroupItem item = new GroupItem(this, title, false);
				items.add(item);
			}
		}
		
		adapter = new MyAdapter(context);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int headerCount = listView.getHeaderViewsCount();
				// List positions count header views first. Example: with one header, position 3
				// maps to items index 2; clicks on headers or past the items are ignored.
				if (position >= headerCount && position < headerCount + items.size()) {
					// Unchecking the previous row keeps at most one row checked.
					if (selectedIndex > -1) {
						items.get(selectedIndex).setChecked(false);
					}

					GroupItem p = items.get(position - headerCount);
					p.setChecked(true);
					selectedIndex = position - headerCount;
					adapter.notifyDataSetChanged();
				}
			}
			
		});
	}
	
	final void showCreateGroupDialog() {
		InputDialog dialog = new InputDialog(context);
		dialog.setTitle("新建分组", Color.GRAY, Gravity.LEFT);
		dialog.setEditContent("", "分组名", 3, 40);
		dialog.setConfirmText("确定");
		dialog.setFilterEnabled(true);
		dialog.setEmptyAllowed(false);
		dialog.show(context, new FansGroupCreateListener(this));
	}
	
	/**
	 * @param text submit button text
	 */
	public void setConfirmText(String text) {
		if(!StringUtil.isEmpty(text)) {
			confirmButton.setText(text);
		}
	}
	
	public void setDismissOnConfirm(boolean dismissOnConfirm) {
		this.dismissOnConfirm = dismissOnConfirm;
	}
	
	public void setCancelOnBack(boolean cancelOnBack) {
		this.cancelOnBack = cancelOnBack;
	}
	
	/**
	 * Each call builds a new Dialog over the same contentView, which is first taken from any
	 * earlier dialog.
	 */
	public void show(final Context context, final FansGroupListener callback) {
		this.callback = callback;
		
		final Dialog sharePictureDialog = new Dialog(context, R.style.dialog);
		
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the selected name, or null when none, then cancels; the cancel button
				// dismisses instead.
				callback.onConfirm(sharePictureDialog, selectedIndex != -1 ? items.get(selectedIndex).getName() : null);
				sharePictureDialog.cancel();
			}
		});
		
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onCancel(sharePictureDialog, null);
				sharePictureDialog.dismiss();
			}
		});
		
		// A View can have only one parent, so setContentView would throw if the view were still
		// attached.
		if (contentView.getParent() instanceof ViewGroup) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		sharePictureDialog.setContentView(contentView);
		
		DialogUtils.setupDialog(sharePictureDialog);
		
		sharePictureDialog.show();
		
	}
	
	
	//内部类
	public class MyAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		final MyCreateFansGroupDialog dialog = MyCreateFansGroupDialog.this;

		public MyAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			GroupViewHolder holder = null;
			
			// Rows are recycled: a new row is inflated and given a GroupViewHolder only when no
			// old view is passed in.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_fans_classify,
						null);
				holder = new GroupViewHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			
			GroupItem item = items.get(position);
			holder.titleView.setText(item.getName());
			holder.checkBox.setChecked(item.getChecked());
			
			// A fresh listener per bind captures this row's position, which needs no header offset
			// because adapter positions exclude headers.
			holder.checkBox.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (selectedIndex > -1) {
						items.get(selectedIndex).setChecked(false);
					}

					items.get(position).setChecked(true);
					selectedIndex = position;
					adapter.notifyDataSetChanged();
				}
			});
			
			return convertView;
		}
		
	}
}
