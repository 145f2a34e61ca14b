/*
 * LinearLayout that draws its own dividers between children, reading the divider drawable,
 * showDividers flags and dividerPadding from a style. Measuring reserves room for each divider by
 * setting the child's margin to the divider size. onDraw then paints the divider into that
 * reserved space. hasDividerBeforeChild is the one test both passes use, so a divider gets both
 * space and paint or neither.
 */
package com.talridex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 组件支持divider
 */
class DividerLinearLayout extends LinearLayout {

	/**
	 * Index constants below must match positions in this array: 0 divider, 1 showDividers, 2
	 * dividerPadding.
	 */
	private final int[] ATTRS = {android.R.attr.divider, android.R.attr.showDividers, android.R.attr.dividerPadding};

	private Drawable divider;
	private int dividerWidth;
	private int dividerHeight;
	private int showDividers;
	private int dividerPadding;

	private final int dividerIndex = 0;
	private final int showDividersIndex = 1;
	private final int dividerPaddingIndex = 2;

	public DividerLinearLayout(Context context, int defStyle) {
		super(context);

		// With no AttributeSet, values come only from the style given by defStyle; the TypedArray
		// is recycled once the three values are read.
		final TypedArray a = context.obtainStyledAttributes(null, ATTRS, defStyle, 0);
		setDividerDrawable(a.getDrawable(dividerIndex));
		dividerPadding = a.getDimensionPixelSize(dividerPaddingIndex, 0);
		showDividers = a.getInteger(showDividersIndex, 0);
		a.recycle();
	}

	@Override
	public void setDividerDrawable(Drawable divider) {
		// Same drawable means no size change, so the relayout is skipped.
		if (divider == this.divider) {
			return;
		}
		this.divider = divider;
		if (divider != null) {
			dividerWidth = divider.getIntrinsicWidth();
			dividerHeight = divider.getIntrinsicHeight();
		} else {
			dividerWidth = 0;
			dividerHeight = 0;
		}
		// A null divider marks the view as not drawing, so onDraw is skipped when there is nothing
		// to paint.
		setWillNotDraw(divider == null);
		requestLayout();
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		final int index = indexOfChild(child);
		final int orientation = getOrientation();
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
		// This overwrites the child's own top or left margin with the divider size. Example:
		// vertical, dividerHeight 2, SHOW_DIVIDER_MIDDLE set, child 1 after a visible child 0
		// gives topMargin 2.
		if (hasDividerBeforeChild(index)) {
			if (orientation == VERTICAL) {
				params.topMargin = dividerHeight;
			} else {
				params.leftMargin = dividerWidth;
			}
		}

		final int count = getChildCount();
		if (index == count - 1) {
			if (hasDividerBeforeChild(count)) {
				if (orientation == VERTICAL) {
					params.bottomMargin = dividerHeight;
				} else {
					params.rightMargin = dividerWidth;
				}
			}
		}

		// The margins must be set before the parent measures, or the reserved space would not
		// count in this pass.
		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (divider != null) {
			if (getOrientation() == VERTICAL) {
				drawVerticalDividers(canvas);
			} else {
				drawHorizontalDividers(canvas);
			}
		}

		// Dividers are painted before the base drawing.
		super.onDraw(canvas);
	}

	private void drawVerticalDividers(Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE) {
				if (hasDividerBeforeChild(i)) {
					final LayoutParams params = (LayoutParams) child.getLayoutParams();
					// Going back by topMargin reaches the start of the space reserved in
					// measureChildWithMargins, which equals dividerHeight.
					final int top = child.getTop() - params.topMargin;
					drawHorizontalDivider(canvas, top);
				}
			}
		}
		if (hasDividerBeforeChild(count)) {
			final View child = getChildAt(count - 1);
			int bottom = 0;
			if (child == null) {
				bottom = getHeight() - getPaddingBottom() - dividerHeight;
			} else {
				bottom = child.getBottom();
			}
			drawHorizontalDivider(canvas, bottom);
		}
	}

	private void drawHorizontalDividers(Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE) {
				if (hasDividerBeforeChild(i)) {
					final LayoutParams params = (LayoutParams) child.getLayoutParams();
					final int left = child.getLeft() - params.leftMargin;
					drawVerticalDivider(canvas, left);
				}
			}
		}
		if (hasDividerBeforeChild(count)) {
			final View child = getChildAt(count - 1);
			int right = 0;
			if (child == null) {
				right = getWidth() - getPaddingRight() - dividerWidth;
			} else {
				right = child.getRight();
			}
			drawVerticalDivider(canvas, right);
		}
	}

	private void drawHorizontalDivider(Canvas canvas, int top) {
		// Spans the width inside padding, inset by dividerPadding at both ends. Example: width
		// 300, side padding 10, dividerPadding 5 gives x from 15 to 285.
		divider.setBounds(getPaddingLeft() + dividerPadding, top, getWidth() - getPaddingRight() - dividerPadding, top
				+ dividerHeight);
		divider.draw(canvas);
	}

	private void drawVerticalDivider(Canvas canvas, int left) {
		// Same as above on the vertical axis: full inner height less dividerPadding at top and
		// bottom, dividerWidth wide from left.
		divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth, getHeight() - getPaddingBottom()
				- dividerPadding);
		divider.draw(canvas);
	}

	/**
	 * Returns false for the first index and for the child count. Otherwise it returns true only
	 * when SHOW_DIVIDER_MIDDLE is set and some earlier child is not GONE, so GONE children at the
	 * front never get a divider.
	 */
	private boolean hasDividerBeforeChild(int childIndex) {
		if (childIndex == 0 || childIndex == getChildCount()) {
			return false;
		}
		if ((showDividers & SHOW_DIVIDER_MIDDLE) == 0) {
			return false;
		}

		boolean hasVisibleViewBefore = false;
		for (int i = childIndex - 1; i >= 0; i--) {
			if (getChildAt(i).getVisibility() != GONE) {
				hasVisibleViewBefore = true;
				break;
			}
		}
		return hasVisibleViewBefore;
	}
	
}
