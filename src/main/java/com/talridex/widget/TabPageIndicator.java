/*
 * Keeps a horizontally scrolling row of text tabs in step with a ViewPager, one tab per adapter
 * page. setViewPager saves the context, takes the pager's page-change listener slot and calls
 * populateTabs, which rebuilds the tabs with titles and optional icons and re-applies the stored
 * selection. setCurrentItem, reached on each page selection, on repopulation and when a fixed
 * width changes, moves the pager, highlights one tab and posts a scroll toward it. Pager events
 * are forwarded to an optional listener. setViewPager must be called before populateTabs or
 * setCurrentItem.
 */
package com.talridex.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import com.talridex.activity.R;
import com.talridex.adapter.IndexMapper;

/**
 * Tab indicator bound to a ViewPager.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
	/**
	 * The scroll waiting to run; replaced by each new selection, removed on detach and posted
	 * again on attach.
	 */
	Runnable scrollRunnable;
	/**
	 * Set by setViewPager and used to look up tab colours.
	 */
	private Context context;
	/**
	 * Child index i is the tab for page i.
	 */
	private final DividerLinearLayout tabStrip;
	private final CharSequence emptyTitle = "";
	ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;

	/**
	 * Worked out on each measure pass; -1 when there are fewer than two tabs or the width is
	 * unspecified.
	 */
	int maxTabWidth;
	/**
	 * Survives repopulation and re-measuring so the same tab stays selected.
	 */
	private int selectedIndex;
	TabPageSelectListener reselectedListener;
	/**
	 * Shared by every tab; tabs are told apart by their position field.
	 */
	private final View.OnClickListener tabClickListener = new TabPageClickListener(this);

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		setHorizontalScrollBarEnabled(false);

		tabStrip = new DividerLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
		addView(tabStrip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnTabReselectedListener(TabPageSelectListener listener) {
		this.reselectedListener = listener;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// A fixed width turns on fill-viewport so the strip stretches to that width.
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		setFillViewport(lockedExpanded);

		final int childCount = tabStrip.getChildCount();
		// At a width of 900 px: three or more tabs give 360, two tabs give 450.
		if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			maxTabWidth = -1;
		}

		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();
		// A change in fixed width moves the tabs, so the selection is applied again to scroll to
		// the selected tab's new position.
		if (lockedExpanded && oldWidth != newWidth) {
			setCurrentItem(selectedIndex);
		}
	}

	/**
	 * Only one scroll is pending at a time; the older one is cancelled before the new one is
	 * posted to run after layout.
	 */
	private void scrollToTab(int tabIndex) {
		final View tabView = tabStrip.getChildAt(tabIndex);
		if (scrollRunnable != null)
			removeCallbacks(scrollRunnable);
		scrollRunnable = new TabPageScrollRunnable(this, tabView);
		post(scrollRunnable);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restores the scroll that onDetachedFromWindow removed.
		if (scrollRunnable != null)
			post(scrollRunnable);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrollRunnable != null)
			removeCallbacks(scrollRunnable);
	}

	private void addTab(int index, CharSequence text, int iconResId) {
		final TabPageItemView tabView = new TabPageItemView(this, getContext());
		tabView.position = index;
		tabView.setFocusable(true);
		tabView.setOnClickListener(tabClickListener);
		tabView.setText(text);
		tabView.setTextAppearance(getContext(), R.style.Tab_Theme);
		if (iconResId != 0) {
			tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		}
		// Weight 1 on a zero width gives every tab the same share of the strip.
		tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs are updated first, then the listener is told.
		setCurrentItem(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	public void setViewPager(Context context, ViewPager view) {
		// Rebinding the same pager returns early without rebuilding the tabs.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		// The adapter must be set on the pager before binding.
		final PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		this.context = context;
		viewPager = view;
		// Replaces any listener already on the pager, which is why others listen through this
		// view.
		view.setOnPageChangeListener(this);
		populateTabs();
	}

	public void populateTabs() {
		// Clears the old tabs first so tab count and indices always match the adapter.
		tabStrip.removeAllViews();

		final PagerAdapter adapter = viewPager.getAdapter();
		final IndexMapper mapper = adapter instanceof IndexMapper ? (IndexMapper) adapter : null;
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			if (title == null) {
				title = emptyTitle;
			}
			// Icons come from the adapter only when it implements IndexMapper; otherwise 0 means
			// no icon.
			addTab(i, title, mapper != null ? mapper.map(i) : 0);
		}
		// An index past the last tab is pulled back to it.
		if (count > 0 && selectedIndex >= count) {
			// Stored 4 with 2 pages becomes 1; an empty adapter leaves the index unchanged.
			selectedIndex = count - 1;
		}
		setCurrentItem(selectedIndex);
		requestLayout();
	}

	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		// Stored before moving the pager, because the pager can call back through onPageSelected
		// with this same index.
		selectedIndex = item;
		viewPager.setCurrentItem(item);

		final int tabCount = tabStrip.getChildCount();
		// Exactly the tab at item is selected, orange and scrolled to; the rest are grey, and an
		// out-of-range item selects none.
		for (int i = 0; i < tabCount; i++) {
			final View child = tabStrip.getChildAt(i);
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				// The cast depends on addTab adding only TabPageItemView children.
				scrollToTab(item);
				((TabPageItemView) child).setTextColor(context.getResources().getColor(R.color.orange));
			} else {
				((TabPageItemView) child).setTextColor(context.getResources().getColor(R.color.DarkSlateGray));
			}
		}
	}

	/**
	 * This view forwards the pager's events to the listener, since the pager's own listener slot
	 * holds this view.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}
}
