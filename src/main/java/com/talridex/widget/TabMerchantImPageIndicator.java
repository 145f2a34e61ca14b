/*
 * Keeps a horizontally scrolling row of text tabs in step with a ViewPager. setViewPager stores
 * the context, registers this view as the pager's page-change listener and calls populateTabs,
 * which builds one tab per adapter page and re-applies the stored selection. setCurrentItem is the
 * common path for page selections, repopulation and width changes: it moves the pager, marks and
 * colours the matching tab, and posts a scroll so that tab comes into view. Page events are passed
 * on to an optional page-change listener and, on selection only, to an optional popup-item
 * listener. setViewPager must run before populateTabs or setCurrentItem.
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
 * Tab indicator for merchant pages, bound to a ViewPager.
 */
public class TabMerchantImPageIndicator extends HorizontalScrollView implements PageIndicator {

	/**
	 * Told of each page selection after the tabs are updated and the page-change listener has run.
	 */
	private OnPopupItemSelectListener pageSelectedListener;
	/**
	 * The scroll that is waiting to run, kept so a newer scroll can cancel it, detach can remove
	 * it and attach can post it again.
	 */
	Runnable scrollRunnable;
	/**
	 * Set only by setViewPager and used for the tab colours in setCurrentItem.
	 */
	private Context context;
	/**
	 * Holds one tab per adapter page, so child index i is page i.
	 */
	private final DividerLinearLayout tabStrip;
	private final CharSequence emptyTitle = "";
	ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Set on every measure pass; -1 means no width was computed.
	 */
	int maxTabWidth;
	/**
	 * The last index passed to setCurrentItem; re-applied after repopulating and after the width
	 * changes.
	 */
	private int selectedIndex;
	IndexSelectListener reselectedListener;
	/**
	 * One listener shared by all tabs; each tab carries its own position field.
	 */
	private final View.OnClickListener tabClickListener = new TabMerchantClickListener(this);

	public TabMerchantImPageIndicator(Context context) {
		this(context, null);
	}

	public TabMerchantImPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		setHorizontalScrollBarEnabled(false);

		tabStrip = new DividerLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
		addView(tabStrip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnTabReselectedListener(IndexSelectListener listener) {
		this.reselectedListener = listener;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an exact width, filling the viewport stretches the strip to the indicator's width,
		// so the weighted tabs split it.
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		setFillViewport(lockedExpanded);

		final int childCount = tabStrip.getChildCount();
		// For an exact or at-most width of 1000 px, three or more tabs give 400, two tabs give
		// 500, and one tab, no tabs or an unspecified width give -1.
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
		// When a fixed width changes, tab positions move, so the selection is applied again to
		// scroll the selected tab into view at its new place.
		if (lockedExpanded && oldWidth != newWidth) {
			setCurrentItem(selectedIndex);
		}
	}

	/**
	 * Cancels any scroll still waiting and posts a new one, so only the latest selection scrolls;
	 * posting lets it run after the pending layout.
	 */
	private void scrollToTab(int tabIndex) {
		final View tabView = tabStrip.getChildAt(tabIndex);
		if (scrollRunnable != null)
			removeCallbacks(scrollRunnable);
		scrollRunnable = new MerchantScrollRunnable(this, tabView);
		post(scrollRunnable);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posts the pending scroll again because onDetachedFromWindow removes it.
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
		final TabMerchantItemView tabView = new TabMerchantItemView(this, getContext());
		tabView.position = index;
		tabView.setFocusable(true);
		tabView.setOnClickListener(tabClickListener);
		tabView.setText(text);
		tabView.setTextAppearance(getContext(), R.style.Tab_Theme);
		if (iconResId != 0) {
			tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		}

		// Zero width with weight 1 makes every tab take an equal share of the strip's width.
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
		// Updates the tabs before the listeners run, so they see the new selection.
		setCurrentItem(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
		if (pageSelectedListener != null) {
			pageSelectedListener.onPageSelected(position);
		}
	}

	public void setViewPager(Context context, ViewPager view) {
		// Binding the same pager again does nothing; call populateTabs directly to refresh the
		// tabs after the adapter changes.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			// Unhooks this view from the pager it was bound to before.
			viewPager.setOnPageChangeListener(null);
		}
		final PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		this.context = context;
		viewPager = view;
		// This takes the pager's single listener slot, so other code should listen through
		// setOnPageChangeListener.
		view.setOnPageChangeListener(this);
		populateTabs();
	}

	public void populateTabs() {
		tabStrip.removeAllViews();

		final PagerAdapter adapter = viewPager.getAdapter();
		// If the adapter is an IndexMapper, map(i) gives page i's icon resource, and 0 means no
		// icon.
		final IndexMapper mapper = adapter instanceof IndexMapper ? (IndexMapper) adapter : null;
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			if (title == null) {
				title = emptyTitle;
			}
			addTab(i, title, mapper != null ? mapper.map(i) : 0);
		}
		// A stored index past the last tab is pulled back to it.
		if (count > 0 && selectedIndex >= count) {
			// For example, a stored index of 5 with 3 pages becomes 2. With 0 pages the index
			// stays as it is.
			selectedIndex = count - 1;
		}
		setCurrentItem(selectedIndex);
		requestLayout();
	}

	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		// Set before the pager call because that call can come back here through onPageSelected
		// with the same index.
		selectedIndex = item;
		viewPager.setCurrentItem(item);

		final int tabCount = tabStrip.getChildCount();
		// An index with no matching tab leaves every tab unselected and grey, and no scroll is
		// posted.
		for (int i = 0; i < tabCount; i++) {
			final View child = tabStrip.getChildAt(i);
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				// The casts below depend on addTab creating every child as a TabMerchantItemView.
				scrollToTab(item);
				((TabMerchantItemView) child).setTextColor(context.getResources().getColor(R.color.orange));
			} else {
				((TabMerchantItemView) child).setTextColor(context.getResources().getColor(R.color.DarkSlateGray));
			}
		}
	}

	/**
	 * Pager events reach this listener only through the forwarding methods above.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setMyPageChangeListener(OnPopupItemSelectListener mylistener) {
		pageSelectedListener = mylistener;
	}
}
