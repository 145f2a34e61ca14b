/*
 * Maps a touch's Y position to one of 28 equal slots. It shows that slot's label in an optional
 * floating TextView and scrolls the ListView to the position the adapter's SectionIndexer gives
 * for that character. onDraw lays out the same slots from getHeight divided by the slot count, so
 * the drawn labels and the touch areas line up. Without a list view or text view, the bar still
 * draws and still consumes every touch.
 */
package com.talridex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 好友列表的字母索引栏：触摸或滑过某个字母时在浮动 TextView 中显示该字母，并把列表滚到该分组。
 * 与 CitysSideBar 同一做法，但槽位是 '!'（回到列表顶部）、A–Z 和 '#'，不带城市列表的“搜”“热”。
 * 列表的 adapter（可被 HeaderViewListAdapter 包着）须实现 SectionIndexer，如 ABCMenuAdapter、
 * AddGroupMemAdapter。
 */
public class FriendSideBar extends View {

	/**
	 * The array order is the slot order from top to bottom; adding a character changes every
	 * slot's height and touch range.
	 */
	private char[] indexChars = new char[] { '!', 'A', 'B', 'C', 'D', 'E',
			'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
			'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#' };
	private TextView textView;
	private ListView listView;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FriendSideBar(Context context) {
		super(context);
		init();
	}

	public FriendSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FriendSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Opaque grey text, centred horizontally on the x passed to drawText so that each label
		// sits in the middle of the bar.
		paint.setColor(0xff858c94);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	/** 第 idx 个槽位显示的文字，'!' 显示为向上箭头 */
	private String labelAt(int idx) {
		return indexChars[idx] == '!' ? "↑" : String.valueOf(indexChars[idx]);
	}

	/** 取列表 adapter 中的 SectionIndexer，头部包装会先被剥掉 */
	private SectionIndexer getIndexer() {
		if (listView == null) {
			return null;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight();
		// Before layout the height is 0; returning here keeps the slot formula from dividing by
		// it, while the touch is still consumed.
		if (height <= 0) {
			return true;
		}
		// Example: on a 560px bar each slot is 20px, so a touch at y 45 gives 45*28/560 = 2.25,
		// truncated to 2, which is 'B'.
		int idx = (int) (event.getY() * indexChars.length / height);
		// 拖出索引栏上下边时仍落在第一个或最后一个槽位
		if (idx >= indexChars.length) {
			idx = indexChars.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}

		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			if (textView != null) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(labelAt(idx));
			}
			SectionIndexer indexer = getIndexer();
			if (indexer != null) {
				// The char widens to int, so the indexer receives the character code, for example
				// 65 for 'A' or 33 for '!'.
				int position = indexer.getPositionForSection(indexChars[idx]);
				// 没有该字母的分组时列表不动
				if (position != -1) {
					// listView is non-null here, because getIndexer returns null when no list view
					// is set.
					listView.setSelection(position);
				}
			}
		} else if (textView != null) {
			// Any other action, such as UP or CANCEL, hides the floating label.
			textView.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	/** 绘制字母索引列表 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float slotHeight = (float) getHeight() / indexChars.length;
		// Example: a 20px slot on a 30px-wide bar gives min(16, 18) = 16px text.
		paint.setTextSize(Math.min(slotHeight * 0.8F, getWidth() * 0.6F));
		float x = getWidth() / 2F;
		// With 20px slots, slot 0 gets its baseline at 20 - 4 = 16, which is one fifth of a slot
		// above the slot's bottom.
		for (int i = 0; i < indexChars.length; i++) {
			// 每个字母画在自己槽位的底边上
			canvas.drawText(labelAt(i), x, slotHeight * (i + 1) - slotHeight * 0.2F, paint);
		}
	}
}
