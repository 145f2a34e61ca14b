/*
 * A TextView that opens a PopupWindow list of SpinnerData labels and reports the tapped position.
 * initPopup builds the ListView, its adapter and the popup and stores where to show it. If none
 * exists yet, showPopup builds a default one under this view at its current width, then shows it
 * unless it is already showing. The adapter reads the datas field each time it is asked, so
 * setData on an existing popup only needs notifyDataSetChanged; this class never changes the
 * view's own text.
 */
package com.talridex.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talridex.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：本身是显示当前选项的 TextView，showPopup 在锚点视图下弹出选项列表，
 * 点选后把位置报给 SpinnerSelectListener（由它设置新的文字）。
 */
public class MySpinnerView extends TextView implements AdapterView.OnItemClickListener {

	/**
	 * Never null: setData swaps a null list for an empty one, so getCount can always read its
	 * size.
	 */
	private List<SpinnerData> datas = new ArrayList<SpinnerData>();
	private SpinnerSelectListener listener;
	/**
	 * Null until initPopup runs; setData then skips the refresh, and the adapter reads the current
	 * list once it exists.
	 */
	private MySpinnerViewAdapter adapter;
	private PopupWindow popup;
	/**
	 * Set only by initPopup, which showPopup calls first when no popup exists.
	 */
	private View anchor;
	private int xOffset;
	private int yOffset;

	public MySpinnerView(Context context) {
		super(context);
	}

	public MySpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySpinnerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置选项和选择回调；回调为 null 时点选只关闭弹出框
	 */
	public void setData(SpinnerSelectListener listener, List<SpinnerData> datas) {
		this.listener = listener;
		// The caller's list is held as given, not copied.
		this.datas = datas != null ? datas : new ArrayList<SpinnerData>();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 建立弹出框：显示在 anchor 下方，偏移 (xOffset, yOffset)，大小 width × height
	 */
	public void initPopup(View anchor, int xOffset, int yOffset, int width, int height) {
		this.anchor = anchor;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		// Each call builds a new list, adapter and popup, replacing any earlier ones.
		ListView listView = new ListView(getContext());
		listView.setBackgroundColor(0xffffffff);
		adapter = new MySpinnerViewAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		popup = new PopupWindow(listView, width, height);
		// Focusable and outside-touchable, so a touch outside or the back key can close it.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		// 有背景时点弹出框外面才会关闭
		popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
	}

	public void showPopup() {
		if (popup == null) {
			// Default popup: under this view, with no offset, as wide as this view and as tall as
			// its rows; getWidth is 0 before layout.
			initPopup(this, 0, 0, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Calling again while the popup is open does nothing.
		if (!popup.isShowing()) {
			popup.showAsDropDown(anchor, xOffset, yOffset);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissed before the callback, so the listener runs with the popup closed; position is
		// the index into datas.
		popup.dismiss();
		if (listener != null) {
			listener.onPositionSelected(position);
		}
	}

	/**
	 * 选项：label 是显示的文字，value 是选项的值
	 */
	public static class SpinnerData implements Parcelable {
		/**
		 * Parcelable requires a public static CREATOR field to recreate items from a Parcel.
		 */
		@SuppressWarnings("rawtypes")
		public static final Parcelable.Creator CREATOR = new SpinnerDataCreator();

		private String label;
		private String value;

		public SpinnerData(String label, String value) {
			this.label = label;
			this.value = value;
		}

		/**
		 * Reads label then value, the order writeToParcel writes them.
		 */
		public SpinnerData(Parcel parcel) {
			label = parcel.readString();
			value = parcel.readString();
		}

		public String getLabel() {
			return label;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(label);
			dest.writeString(value);
		}
	}

	/**
	 * 弹出列表的 adapter，每行一个 R.id.spinnertext 文字
	 */
	class MySpinnerViewAdapter extends BaseAdapter {
		private Context context;

		MySpinnerViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reads the outer datas field at call time, so it follows setData.
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SpinnerViewHolder holder;
			// Rows are built in code; a recycled row gets its holder back from its tag, and only
			// the text is reset.
			if (convertView == null) {
				TextView text = new TextView(context);
				text.setId(R.id.spinnertext);
				// 12 dp converted to pixels for this screen, e.g. 24 px at density 2.
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
						context.getResources().getDisplayMetrics());
				text.setPadding(padding, padding, padding, padding);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				text.setTextColor(0xff333333);
				convertView = text;
				holder = new SpinnerViewHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (SpinnerViewHolder) convertView.getTag();
			}
			holder.textView.setText(datas.get(position).getLabel());
			return convertView;
		}
	}
}
