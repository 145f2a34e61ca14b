/*
 * An EditText that shows a left drawable always and a right clear drawable only while it holds
 * text; a tap over the right drawable empties the field. init installs EditTextInputFilter and
 * MaxLengthWatcher, both given this view, in place of any filters set earlier. The setters store
 * the limit, tip count, filter flag and listener in package-visible fields that those same-package
 * helpers can reach.
 */
package com.talridex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MyEditText extends EditText {
	private final String TAG = "MyEditText";

	private Drawable rightDrawable;
	private Drawable leftDrawable;
	private Rect bounds;
	
	int maxLength = 0;
	boolean filterEnabled = false;
	private int tipCount = 0;
	
	int count;
	
	private MyEditText self;

	TextChangeListener listener;

	String hint;

	int maxLengthTip = 0;

	public MyEditText(Context context) {
		super(context);
		init();
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setEditChangeListener(TextChangeListener listener) {
		this.listener = listener;
	}
	
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	
	public void setMaxLengthTip(int maxLengthTip) {
		this.maxLengthTip = maxLengthTip;
	}

	/**
	 * @param filterEnabled the filterEnabled to set
	 */
	public void setFilterStr(boolean filterEnabled) {
		this.filterEnabled = filterEnabled;
	}

	private void init() {
		self = this;
		setVerticalScrollBarEnabled(true);
		updateDrawables();
		
		setFilters(new InputFilter[]{new EditTextInputFilter(this)});
		addTextChangedListener(new MaxLengthWatcher(this)); 
	}

	/**
	 * Empty text hides the right drawable. The field keeps it, so it comes back once text appears.
	 */
	final void updateDrawables() {
		String text = getText().toString();
		if(text.length() == 0){
			setCompoundDrawables(leftDrawable, null, null, null);
		}else{
			setCompoundDrawables(leftDrawable, null, rightDrawable, null);
		}
	}
	
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();// 不要忘记了
		this.rightDrawable = null;
		this.leftDrawable = null;
		this.bounds = null;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (this.rightDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
			bounds = rightDrawable.getBounds();
			// The tap must fall over the right drawable column, between the width less the total
			// right padding and the width less the plain right padding. Example: width 500,
			// paddingRight 10, totalPaddingRight 60 gives 440 < x < 490.
			boolean isInnerWidth = (event.getX() > (this.getWidth() - this.getTotalPaddingRight()))
					&& (event.getX() < (this.getWidth() - this.getPaddingRight()));
			if (isInnerWidth) {
				// The event still goes on to super afterwards.
				this.setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		this.leftDrawable = left;
		// A null right drawable does not overwrite the stored one, so updateDrawables can hide it
		// and restore it later.
		if (right != null) {
			this.rightDrawable = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

	
}
