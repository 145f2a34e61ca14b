/*
 * A horizontally scrolling tab strip for the home pager. setViewPager attaches it as the pager's
 * page-change listener and populateTabs creates one equal-width tab per page, using adapter titles
 * and icons from IndexMapper when the adapter implements it. Selection, from a tab click or a
 * pager swipe, runs through setCurrentItem, which updates the pager, recolours the tabs and posts
 * a scroll runnable. After each page selection it also calls onTabReselected on the HomeFragment
 * instance. The context stored by setViewPager provides the tab colours.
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
import com.talridex.ui.home.HomeFragment;

public class TabMainPageIndicator extends HorizontalScrollView implements
		PageIndicator {

	private final DividerLinearLayout tabContainer;
	ViewPager viewPager;
	Runnable scrollRunnable;
	private Context context;
	private ViewPager.OnPageChangeListener pageListener;
	private int currentIndex;
	TabMainSelectListener tabReselectedListener;
	int indicatorWidth;

	private final CharSequence emptyTitle = "";
	private final OnClickListener tabClickListener = new TabMainClickListener(
			this);

	public TabMainPageIndicator(Context context) {
		this(context, (AttributeSet) null);
	}

	public TabMainPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setHorizontalScrollBarEnabled(false);
		tabContainer = new DividerLinearLayout(context,
				R.attr.vertical_divider);
		addView(tabContainer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

	}

	public void setOnTabReselectedListener(TabMainSelectListener listener) {
		tabReselectedListener = listener;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An exact parent width turns on fill-viewport so the tabs spread over the full width;
		// other modes let the strip scroll.
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		setFillViewport(lockedExpanded);

		final int childCount = tabContainer.getChildCount();
		// With more than two tabs, indicatorWidth is 0.4 of the available width, and with two it
		// is half. Example: 720 px with 4 tabs gives 288, with 2 gives 360. It is -1 for one tab
		// or an unspecified width.
		if (childCount > 1
				&& (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				indicatorWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				indicatorWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			indicatorWidth = -1;
		}
		int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int newWidth = getMeasuredWidth();

		// When an exact width changes between measures, the current tab is selected again so its
		// scroll runnable is posted for the new size.
		if (lockedExpanded && oldWidth != newWidth) {
			// Recenter scroll position
			setCurrentItem(currentIndex);
		}

	}

	/**
	 * Replaces any queued scroll with one for the given tab, so rapid selections leave only the
	 * last one queued.
	 */
	private void scrollToTab(int tabIndex) {
		final View tabView = tabContainer.getChildAt(tabIndex);
		if (scrollRunnable != null) {
			removeCallbacks(scrollRunnable);
		}
		scrollRunnable = new TabMainScrollRunnable(this, tabView);
		post(scrollRunnable);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrollRunnable != null) {
			post(scrollRunnable);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrollRunnable != null) {
			removeCallbacks(scrollRunnable);
		}
	}

	/**
	 * Each tab records its page index in position and shares one click listener; an icon id of 0
	 * means no icon.
	 */
	private void addTab(int index, CharSequence text, int iconResId) {
		final TabMainItemView tabView = new TabMainItemView(this, getContext());
		tabView.position = index;
		tabView.setFocusable(true);
		tabView.setOnClickListener(tabClickListener);
		tabView.setText(text);
		tabView.setTextAppearance(getContext(), R.style.Tab_Theme);
		if (iconResId != 0)
			tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		tabContainer.addView(tabView, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pageListener != null) {
			pageListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// If the page we're moving to is selected, notify listener
		setCurrentItem(position);
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
		// Runs after the outside listener, on every page selection, whether it came from a swipe
		// or from setCurrentItem.
		HomeFragment.getInstance(null).onTabReselected();
	}

	public void setViewPager(Context context, ViewPager view) {
		// The same pager is not rebound. A pager with no adapter throws before any state changes.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		final PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}
		this.context = context;
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		populateTabs();
	}

	public void populateTabs() {
		this.tabContainer.removeAllViews();
		final PagerAdapter adapter = viewPager.getAdapter();
		final IndexMapper iconAdapter = adapter instanceof IndexMapper ? (IndexMapper) adapter
				: null;
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			if (title == null) {
				title = emptyTitle;
			}
			int iconResId = 0;
			if (iconAdapter != null) {
				iconResId = iconAdapter.map(i);
			}
			addTab(i, title, iconResId);

		}
		// The saved index is clamped into range, and an empty adapter resets it to 0. Example:
		// index 5 with 3 pages becomes 2.
		if (currentIndex >= count) {
			currentIndex = Math.max(count - 1, 0);
		}
		setCurrentItem(currentIndex);
		requestLayout();
	}

	/**
	 * Throws until a pager is bound. Exactly one tab is marked selected and red when the index is
	 * within range, and the rest get the default colour.
	 */
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		currentIndex = item;
		viewPager.setCurrentItem(item);

		final int tabCount = tabContainer.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = tabContainer.getChildAt(i);
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				scrollToTab(item);
				((TabMainItemView) child).setTextColor(context.getResources()
						.getColor(R.color.red));
			} else {
				((TabMainItemView) child).setTextColor(context.getResources()
						.getColor(R.color.new_default_color));
			}
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}

}
