/*
 * Lays out one single-line TextView per tag in rows, and starts a new row when the next label
 * would overflow the available width. setTextViews rebuilds the children and tags each one with
 * its list index. onMeasure and onLayout then walk the children in the same order, with the same
 * spacing and the same wrap rule, so the rows used for sizing match the positions placed later.
 * Each click goes through a MultipleTextClickListener that receives this view.
 */
package com.talridex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talridex.entity.WkReturnProductTypeTagData.TypeTag;

import java.util.List;

/**
 * 标签流式排列：每个标签一个 TextView，一行放不下时换行。
 * 点击时回调 listener，pos 为标签在列表中的序号。
 */
public class MultipleTextView extends ViewGroup {

	/** 标签之间的间距（dp） */
	private static final float SPACING_DP = 8f;

	/**
	 * Stored here for the click helper to read; it stays null if no listener is ever set.
	 */
	OnItemClickListener listener;

	public MultipleTextView(Context context) {
		super(context);
	}

	public MultipleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMultipleTVItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 用标签名重建子视图
	 */
	public void setTextViews(List<TypeTag> tags) {
		removeAllViews();
		if (tags == null) {
			return;
		}
		int paddingH = CommonUtils.dpToPx(getContext(), 10f);
		int paddingV = CommonUtils.dpToPx(getContext(), 5f);
		for (int i = 0; i < tags.size(); i++) {
			TextView textView = new TextView(getContext());
			textView.setText(tags.get(i).getTagName());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setPadding(paddingH, paddingV, paddingH, paddingV);
			textView.setSingleLine(true);
			// The tag holds the index in the given list, and that index becomes the pos reported
			// on click.
			textView.setTag(i);
			textView.setOnClickListener(new MultipleTextClickListener(this));
			addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// An UNSPECIFIED width means there is no limit, so every tag stays on one row.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int spacing = CommonUtils.dpToPx(getContext(), SPACING_DP);
		int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int lineHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(contentWidth, 0), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth();
			// The x > 0 check keeps a tag that is wider than the row on the current empty row
			// instead of opening a blank one. Example with 300px of content width, 20px spacing
			// and three 120px tags: x goes 0 to 140 to 280, the third tag wraps because 280 + 120
			// > 300, and widest stays 260.
			if (x > 0 && x + w > contentWidth) {
				height += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			x += w + spacing;
			widest = Math.max(widest, x - spacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		// With EXACTLY the given width is used as is; otherwise the view shrinks to its widest row
		// plus padding, capped at the limit.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth
				: Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight());
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int spacing = CommonUtils.dpToPx(getContext(), SPACING_DP);
		int contentRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// This is the same wrap test as in onMeasure, shifted by the left padding, so the rows
			// match what was measured.
			if (x > getPaddingLeft() && x + w > contentRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
