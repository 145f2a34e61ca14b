/*
 * Draws a vertical strip of index characters. On touch it maps the finger's Y position to one
 * character, shows that character in an overlay TextView and scrolls the attached ListView to the
 * character's section. setListView and setTextView must both be called before the first touch,
 * because onTouchEvent uses both without null checks.
 */
package com.talridex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.adapter.ABCCitysAdapter;
import com.talridex.util.CommonUtils;

public class CitysSideBar extends View {

	private char[] indexChars;
	private TextView textView;

	/**
	 * Set from the list's wrapped adapter in setListView, or read from the list's own adapter on
	 * the first touch if still null.
	 */
	private SectionIndexer sectionIndexer = null;
	private ListView listView;
	private int selectedIndex = 1;
	private int textColor = 0xff858c94;
	private Context context;
	private int itemHeight;
	Bitmap bitmap;

	public CitysSideBar(Context context) {
		super(context);
		init();
	}

	public CitysSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		itemHeight = CommonUtils.getScreenSize(context)[1]/40;
		init();
	}

	public CitysSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemHeight = CommonUtils.getScreenSize(context)[1]/40;
		init();
	}

	private void init() {
		indexChars = new char[] {'!','0' ,'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z','#'};
		bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.native_header_background);
	}

	public void setChar(char[] chars) {
		this.indexChars = chars;
	}

	/**
	 * The list's adapter must already be set and be a HeaderViewListAdapter (the list has a header
	 * or footer) wrapping an ABCCitysAdapter; otherwise these casts throw.
	 */
	public void setListView(ListView _listView) {
		listView = _listView;
		sectionIndexer = (ABCCitysAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int a = (int) event.getY();
		// Each character gets an equal band of the measured height; e.g. 580 px over the 29
		// default characters gives 20 px bands, so y = 65 selects index 3, which is 'B'.
		int idx = a / ((getMeasuredHeight() / indexChars.length));

		// Touches above or below the strip are clamped to the first or last character.
		if (idx >= indexChars.length) {
			idx = indexChars.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			textView.setVisibility(View.VISIBLE);
			
			// The first two slots show fixed one-character labels in a smaller size instead of
			// their index character.
			if (idx == 0) {
				textView.setText("搜");
				textView.setTextSize(16);
			} else if (idx == 1) {
				textView.setText("热");
				textView.setTextSize(16);
			} else {
				textView.setText(String.valueOf(indexChars[idx]));
				textView.setTextSize(34);
			}

			int p;

			if (sectionIndexer == null) {
				sectionIndexer = (SectionIndexer) listView.getAdapter();
			}
			
			// The char is passed as its numeric code; a result of -1 means no matching section, so
			// the list stays where it is.
			p = sectionIndexer.getPositionForSection(indexChars[idx]);
			if (p == -1) {
				return true;
			}
			listView.setSelection(p);
		} else {
			// Any other action, such as ACTION_UP or ACTION_CANCEL, hides the overlay.
			textView.setVisibility(View.INVISIBLE);
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The color has zero alpha, so the background becomes fully transparent.
			setBackgroundDrawable(new ColorDrawable(0x000000));
		}
		return true;
	}

	/** 绘制字母索引列表 */
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.black_background));
		paint.setTextSize(CommonUtils.pxToDp(context, 30.0F));
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		// Half the width: the x position where each centered character is drawn.
		float premHeight = getMeasuredWidth() / 2;

		if (indexChars.length > 0) {
			float pHeight = getMeasuredHeight() / indexChars.length;
			// Row i's baseline sits at the bottom of its band, matching the bands onTouchEvent
			// uses; slot 0 is drawn as a fixed label rather than its character.
			for (int i = 0; i < indexChars.length; i++) {
				if(i == 0){
					canvas.drawText("热", premHeight, pHeight * (i + 1), paint);
				}else{
					canvas.drawText(String.valueOf(indexChars[i]), premHeight, pHeight * (i + 1), paint);
				}
			}
		}

		super.invalidate();
		super.onDraw(canvas);
	}

}
