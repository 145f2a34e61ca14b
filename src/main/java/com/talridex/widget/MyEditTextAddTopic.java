/*
 * An EditText for topic input with the same clear-button scheme as MyEditText: the left drawable
 * always shows, the right one only while there is text, and a tap near the right end empties the
 * field. init installs TopicInputFilter and TopicTextWatcher, both given this view. The topic, its
 * length, the limit, the filter flag and the HashtagListener sit in package-visible fields where
 * those helpers can reach them.
 */
package com.talridex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * edit text for input topic begin flag
 */
public class MyEditTextAddTopic extends EditText {
	
	private final String TAG = "MyEditText";

	private Drawable rightDrawable;
	private Drawable leftDrawable;
	private Rect bounds;
	
	int maxLength = 0;
	boolean filterEnabled = false;
	private int tipCount = 0;
	
	private MyEditTextAddTopic self;

	HashtagListener listener;

	String topic;
	int topicLength;

	public MyEditTextAddTopic(Context context) {
		super(context);
		init();
	}

	public MyEditTextAddTopic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyEditTextAddTopic(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setEditChangeListener(HashtagListener listener) {
		this.listener = listener;
	}

	/**
	 * Stores both values as given, without checking that topicLength matches topic.
	 */
	public void setTopic(String topic, int topicLength) {
		this.topic = topic;
		this.topicLength = topicLength;
	}
	
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	public void setFilterStr(boolean filterEnabled) {
		this.filterEnabled = filterEnabled;
	}

	private void init() {
		self = this;
		setVerticalScrollBarEnabled(true);
		updateDrawables();
		
		// Replaces any filters set earlier, such as a maxLength from XML.
		setFilters(new InputFilter[]{new TopicInputFilter(this)});
		addTextChangedListener(new TopicTextWatcher(this)); 
	}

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
			// Example: width 600 with a 40 px wide drawable clears on taps with x > 480.
			bounds = rightDrawable.getBounds();
			// Treats x beyond the view's width minus three drawable widths as the clear button area.
			boolean isInnerWidth = (int) event.getX() > (this.getWidth() - bounds.width() * 3);
			if (isInnerWidth) {
				this.setText("");
				// Passing the release on as a cancel ends the gesture without the normal tap
				// handling of a release.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		this.leftDrawable = left;
		if (right != null) {
			this.rightDrawable = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

	
}
