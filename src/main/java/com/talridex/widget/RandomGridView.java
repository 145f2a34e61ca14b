/*
 * Lays out a list of tags as rounded, single-line text views in left-aligned rows. A tag moves to
 * a new row when it would pass the width computed in the constructor, and then each row's tags are
 * widened so the row fills that width. The constructor reads the styled attributes, layout width
 * and margins once. showTags rebuilds all child views from scratch on each call and places them
 * through RelativeLayout margins. setTagStyle gives each tag a state-list background whose fill
 * depends on whether its id is in the selected map.
 */
package com.talridex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnProductTypeTagData.TypeTag;
import com.talridex.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "deprecation", "unused" })
public class RandomGridView extends RelativeLayout {
	private Context context;
	private int textColor;
	private float textSize;
	private int horizontalSpacing; // Horizontal interval
	private int verticalSpacing; // Vertical spacing
	private Drawable itemBackground; // item background
	private int itemPaddingLeft;
	private int itemPaddingTop;
	private int itemPaddingRight;
	private int itemPaddingBottom;
	private int availableWidth;

	public RandomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MyView);
		// Styled attributes are read by index into MyView, so the order of that styleable must
		// match positions 0 to 8 used here.
		textColor = a.getColor(0, 0xFF00FF00);// text color
		textSize = a.getDimension(1, 24);
		// Converted to sp because TextView.setTextSize(float) reads its argument as sp, not
		// pixels.
		textSize = px2sp(context, textSize);
		horizontalSpacing = a.getDimensionPixelSize(2, 0);
		verticalSpacing = a.getDimensionPixelSize(3, 0);
		// Adds a fixed 12 px to the vertical gap between rows on top of the styled value.
		verticalSpacing = verticalSpacing + 12;
		itemBackground = a.getDrawable(4);
		itemPaddingLeft = a.getDimensionPixelSize(5, 0);
		itemPaddingTop = a.getDimensionPixelSize(6, 0);
		itemPaddingRight = a.getDimensionPixelSize(7, 0);
		itemPaddingBottom = a.getDimensionPixelSize(8, 0);
		a.recycle();

		// Read the layout attributes
		int[] attr = { android.R.attr.id, android.R.attr.background,
				android.R.attr.layout_width, android.R.attr.layout_height,
				android.R.attr.layout_marginLeft,
				android.R.attr.layout_marginRight, };
		// Indexes 2, 4 and 5 below select layout_width, layout_marginLeft and layout_marginRight
		// from this array.
		TypedArray ta = context.obtainStyledAttributes(attrs, attr);
		// Fall back to the screen width when layout_width is not a dimension
		try {
			// A fixed width such as 300dp is read as pixels. match_parent and wrap_content are not
			// dimensions, so the read throws and the screen width is used instead. An absent
			// layout_width leaves -1.
			availableWidth = ta.getDimensionPixelSize(2, -1);
		} catch (Exception e) {
			availableWidth = getResources().getDisplayMetrics().widthPixels;
		}
		// Subtract the left and right margins
		availableWidth = availableWidth
				- ta.getDimensionPixelSize(4, 0)
				- ta.getDimensionPixelSize(5, 0);
		Log.e("aa", "ddd_" + textSize);
		ta.recycle();
	}

	// Held for callers through getOnItemClickListener; each tag's TabClickListener is given this
	// view.
	OnTagClickListener itemClickListener;

	public OnTagClickListener getOnItemClickListener() {
		return itemClickListener;
	}

	/**
	 * Sets the listener notified when a tag is clicked.
	 * 
	 * @param onTagClickListener
	 *            the listener
	 */
	public void setOnItemClickListener(OnTagClickListener onTagClickListener) {
		this.itemClickListener = onTagClickListener;
	}

	/**
	 * @param tagList
	 *            tags to show
	 * @param selectTagMap
	 *            The selected tags, keyed by tag id
	 */
	public void showTags(
			List<TypeTag> tagList,
			Map<Integer, TypeTag> selectTagMap) {

		// Null or empty input returns before removeAllViews, so the tags shown before stay on
		// screen.
		if (tagList == null || tagList.size() == 0) {
			return;
		}
		removeAllViews();

		// Tags of each row, keyed by row index
		Map<Integer, List<TextView>> tagValuesMap = new HashMap<Integer, List<TextView>>();
		// Line label list
		List<TextView> rowTextViewList = new ArrayList<TextView>();
		tagValuesMap.put(0, rowTextViewList);

		// requireWidth is the left offset for the next tag in the current row, and requireHeight
		// is the top offset of that row, both in pixels.
		int requireWidth = 0;
		int requireHeight = 0;
		int rowNumber = 0;// number of rows
		for (int sort = 0; sort < tagList.size(); sort++) {

			TextView tag = new TextView(context);
			tag.setText(tagList.get(sort).getTagName());
			tag.setTextSize(textSize);
			// selectTagMap must be non-null; a tag counts as selected when its id maps to a
			// non-null entry.
			setTagStyle(tag, (selectTagMap.get(tagList.get(sort)
					.getTagId()) != null));
			tag.setTextAppearance(context, R.style.random_grid_tag_text);
			int xWidth = CommonUtils.dpToPx(context, 20);
			int yHeight = CommonUtils.dpToPx(context, 7);
			tag.setPadding(xWidth, yHeight, xWidth, yHeight);
			tag.setSingleLine(true);

			// Stores the tag's position in tagList on the view, so the position travels with it to
			// the click handler.
			tag.setTag(sort);
			tag.setOnClickListener(new TabClickListener(this));

			// Measuring with UNSPECIFIED gives the tag's natural one-line size, which the row
			// packing below needs before the view is attached.
			tag.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int tagHeight = tag.getMeasuredHeight();
			int tagWidth = getViewWidth(tag);

			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			// A row's first tag is never moved down, so a tag wider than availableWidth sits alone
			// on its own row. The next row's top uses the incoming tag's height, assuming tags of
			// equal height.
			if (!tagValuesMap.get(rowNumber).isEmpty()
					&& requireWidth + tagWidth > availableWidth) {
				// Exceeds total width, change rows
				requireWidth = 0;
				requireHeight = requireHeight + tagHeight + verticalSpacing;
				rowNumber++;
				tagValuesMap.put(rowNumber, new ArrayList<TextView>());

			}
			params.leftMargin = requireWidth;
			params.topMargin = requireHeight;
			// The gap counts toward the wrap test. For example, with width 1000, two 450 px tags
			// and spacing 20, the second tag starts at 470 and the offset becomes 940, so a third
			// 100 px tag wraps because 940 + 100 > 1000.
			requireWidth = requireWidth + tagWidth + horizontalSpacing;

			tag.setLayoutParams(params);
			tagValuesMap.get(rowNumber).add(tag);

		}
		// Stretch the tags of each row to fill the available width
		for (int i = 0; i <= rowNumber; i++) {
			// Number of tags per line
			int nowCount = tagValuesMap.get(i).size();
			// Right edge of the last tag in the row
			TextView lastTag = tagValuesMap.get(i).get(nowCount - 1);
			// The row's right edge is the last tag's margin plus its width as measured before any
			// stretching.
			int nowWidth = (((LayoutParams) lastTag.getLayoutParams())).leftMargin
					+ getViewWidth(lastTag);
			int rOffset = availableWidth - nowWidth;// Remaining width of the row
			// Integer division spreads the slack as equal extra padding on both sides of every
			// tag. For example, width 1000, row edge 880 and 3 tags give rOffset 120 and lOffset
			// 20, so each tag grows by 40 and shifts right by 0, 40 and 80, ending at exactly
			// 1000. A remainder under 2 * count pixels stays at the right, and a single oversized
			// tag gives a negative offset and narrower padding.
			int lOffset = rOffset / (2 * nowCount);// Extra padding per side of each tag
			int LTotalOffset = 0;// Shift caused by the tags before
			for (int k = 0; k < tagValuesMap.get(i).size(); k++) {
				LayoutParams nowParams = (LayoutParams) tagValuesMap.get(i)
						.get(k).getLayoutParams();
				nowParams.leftMargin = nowParams.leftMargin + LTotalOffset;
				// Set after the current tag is shifted, so tag k moves by 2 * k * lOffset, the
				// total growth of the tags before it.
				LTotalOffset = 2 * (k + 1) * lOffset;

				tagValuesMap.get(i).get(k)
						.setPadding(
								tagValuesMap.get(i).get(k).getPaddingLeft()
										+ lOffset,
								tagValuesMap.get(i).get(k).getPaddingTop(),
								tagValuesMap.get(i).get(k).getPaddingRight()
										+ lOffset,
								tagValuesMap.get(i).get(k).getPaddingBottom());
				// Children are added only here, after every margin and padding is final.
				addView(tagValuesMap.get(i).get(k));
			}
		}
	}

	// Plays the push_left_in animation on the given view.
	private void setAnimal(TextView tv) {
		Animation aa = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
		tv.startAnimation(aa);
	}

	// Both state drawables share a 25 dp corner radius and a fill that turns from white to light
	// grey when selected. Only the stroke differs between them.
	public void setTagStyle(TextView tagView, boolean selected) {
		int roundBG = CommonUtils.dpToPx(context, 25);
		int stroke = Color.parseColor("#d1d1d1");
		int fill = Color.parseColor("#ffffff");
		if (selected) {
			fill = Color.parseColor("#e5e5e5");
		}
		GradientDrawable gd0 = new GradientDrawable();
		gd0.setColor(fill);
		gd0.setCornerRadius(roundBG);
		gd0.setStroke(1, stroke);

		GradientDrawable gd1 = createFillDrawable(fill, roundBG);

		applyStateDrawables(tagView, gd0, gd1);
	}

	// Builds the pressed-or-focused background: the same fill and radius with a 2 px red stroke
	// instead of the normal 1 px grey one.
	private GradientDrawable createFillDrawable(int fill, int roundBG) {
		int stroke = Color.parseColor("#ff0033");
		GradientDrawable gd1 = new GradientDrawable();
		gd1.setColor(fill);
		gd1.setCornerRadius(roundBG);
		gd1.setStroke(2, stroke);
		return gd1;
	}

	/**
	 * @param tagView
	 *            view
	 * @param gd0
	 *            normal background
	 * @param gd1
	 *            focused or pressed background
	 */
	private void applyStateDrawables(TextView tagView,
			GradientDrawable gd0, GradientDrawable gd1) {
		// StateListDrawable uses the first entry whose states match, and a negative id requires
		// that state to be absent. So pressed or focused always shows gd1, while the selected
		// state alone keeps gd0.
		StateListDrawable bg = new StateListDrawable();
		// Normal
		bg.addState(new int[] { -android.R.attr.state_focused,
				-android.R.attr.state_selected, -android.R.attr.state_pressed },
				gd0);
		// Normal
		bg.addState(new int[] { -android.R.attr.state_focused,
				android.R.attr.state_selected, -android.R.attr.state_pressed },
				gd0);
		// Focused
		bg.addState(new int[] { android.R.attr.state_focused,
				-android.R.attr.state_selected, -android.R.attr.state_pressed },
				gd1);
		// Focused
		bg.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_selected, -android.R.attr.state_pressed },
				gd1);
		bg.addState(new int[] { android.R.attr.state_selected,
				android.R.attr.state_pressed }, gd1);
		bg.addState(new int[] { android.R.attr.state_pressed }, gd1);
		tagView.setBackgroundDrawable(bg);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	// Meaningful only after the view has been measured.
	public int getViewWidth(View view) {
		return view.getMeasuredWidth();
	}

	/**
	 * Divides the value by the scaled density, rounded to the nearest integer.
	 */
	public static int px2sp(Context context, float pxValue) {
		// For example, 48 px at scaled density 2.0 gives 48 / 2 + 0.5 = 24.5, which is cast down
		// to 24; adding 0.5 rounds to nearest for positive input.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / scale + 0.5f);
	}
}
