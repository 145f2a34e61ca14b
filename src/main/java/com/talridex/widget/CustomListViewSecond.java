/*
 * A ListView that adds pull-to-refresh through a caller-supplied header and load-more through a
 * footer it inflates itself. Dragging down from the first row walks refreshState from stateDone
 * through statePullDown to stateReleaseToRefresh, stretching the header by a third of the drag.
 * Releasing past the threshold sets stateRefreshing and calls OnCompleteListener.onComplete, and
 * resetHeader returns to stateDone. When scrolling stops at the last row, the footer switches to
 * loading and OnChangeListener.onChanged runs until onLoadComplete. setHeaderView and
 * setOnRefreshViewListener must be called before refresh is used, since the touch code reads the
 * header and calls the listener without checks.
 */
package com.talridex.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.util.CommonUtils;

public class CustomListViewSecond extends ListView implements AbsListView.OnScrollListener {

	/**
	 * stateDone and stateIdle share the value 3, so code testing either matches the same state.
	 */
	private final int stateDone = 3;
	private final int stateReleaseToRefresh = 0;
	private final int statePullDown = 1;
	private final int stateRefreshing = 2;
	private final int stateIdle = 3;
	private final int stateLoading = 4;
	private final int footerStateLoading = 1;
	private final int footerStateNoMore = 2;
	private final int footerStateIdle = 3;

	boolean canLoadMore = false;
	boolean canRefresh = false;
	private boolean autoLoadMore = true;

	private LayoutInflater inflater;

	private View footerView;
	private TextView footerText;
	private ProgressBar footerProgressBar;
	private boolean moveToFirstItemAfterRefresh = false;

	private int firstVisibleItem;
	private int lastVisibleItem;
	private int totalItemCount;
	private int headerHeight;

	/**
	 * Starts at 0, which is stateReleaseToRefresh, until setHeaderView sets stateDone.
	 */
	int refreshState;
	int footerState;

	private RelativeLayout headerView;
	private RelativeLayout.LayoutParams headerLayoutParams;

	private int touchStartY;
	/**
	 * Pixel distance the damped drag must reach; setHeaderView sets it to 60dp.
	 */
	private float pullThreshold;

	OnCompleteListener refreshListener;
	com.talridex.widget.OnScrollListener refreshViewListener;
	private OnChangeListener loadListener;
	private boolean touchStarted;

	private boolean reachedRefreshThreshold;
	protected boolean pauseOnFling = true;
	protected boolean pauseOnTouchScroll = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Handler handler = new SecondListRefreshHandler(this);
	private boolean isScrollable;

	/**
	 * 设置是否可以加载更多，默认为false
	 * 
	 * @param loadMore
	 */
	public void setCanLoadMore(boolean loadMore) {
		canLoadMore = loadMore;
		// The footer-count check keeps a second call from adding another footer.
		if (canLoadMore && getFooterViewsCount() == 0) {
			initFooter();
		}
	}

	/**
	 * 设置能否刷新,默认为false
	 * 
	 * @param refresh
	 */
	public void setCanRefresh(boolean refresh) {
		canRefresh = refresh;
	}

	/**
	 * 设置是否能自动加载更多
	 * 
	 * @param load
	 */
	public void setAutoLoadMore(boolean load) {
		autoLoadMore = load;
	}

	/**
	 * 刷新完成后自动显示Listview顶部，默认为false
	 * 
	 * @param state
	 */
	public void setMoveToFirstItemAfterRefresh(boolean state) {
		moveToFirstItemAfterRefresh = state;
	}

	public CustomListViewSecond(Context context) {
		super(context);
		init(context);
	}

	public CustomListViewSecond(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomListViewSecond(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));
		inflater = LayoutInflater.from(context);
		// The list is its own scroll listener; a later setOnScrollListener call replaces it and
		// stops position tracking and load-more.
		setOnScrollListener(this);
	}

	public void setHeaderView(Context context, RelativeLayout header) {
		headerView = header;
		// Resting header height, read from its layout params; pulls add to it and
		// updateHeaderLayout restores it.
		headerHeight = headerView.getLayoutParams().height;
		pullThreshold = CommonUtils.dpToPx(context, 60.0F);
		refreshState = stateDone;
	}

	private void initFooter() {
		View endRootView = inflater.inflate(
				R.layout.wk_second_list_refresh_footer, null);
		endRootView.setVisibility(View.VISIBLE);
		footerView = endRootView;
		footerProgressBar = (ProgressBar) endRootView
				.findViewById(R.id.second_list_refresh_footer_progress);
		footerText = (TextView) endRootView
				.findViewById(R.id.second_list_refresh_footer_text);
		endRootView.setOnClickListener(new SecondLoadMoreClickListener(this));
		addFooterView(endRootView);
		if (autoLoadMore) {
			footerState = footerStateIdle;
		} else {
			footerState = footerStateNoMore;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// Both values drop by 2, so their equality still means the last row is shown: first 10,
		// visible 8 and total 18 give 16 and 16.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
		this.totalItemCount = totalItemCount - 2;
		if(totalItemCount <= visibleItemCount){
			isScrollable = false;
		}else{
			isScrollable = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		// Image loading resumes when scrolling stops, and pauses during touch scrolls or flings
		// only when the matching flag is set.
		case OnScrollListener.SCROLL_STATE_IDLE:
			imageLoader.resume();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (pauseOnTouchScroll) {
				imageLoader.pause();
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			if (pauseOnFling) {
				imageLoader.pause();
			}
			break;
		}

		if (canLoadMore) {
			// A load starts only when scrolling has stopped with the last row shown and no load is
			// running; with refresh enabled it also waits until no refresh is in progress.
			if (lastVisibleItem == totalItemCount
					&& scrollState == SCROLL_STATE_IDLE
					&& footerState != footerStateLoading) {
				if (autoLoadMore) {
					if (canRefresh) {
						if (refreshState != stateRefreshing) {
							footerState = footerStateLoading;
							startLoading();
							updateFooterState();
						}
					} else {
						footerState = footerStateLoading;
						startLoading();
						updateFooterState();
					}
				} else {
					// With autoLoadMore off, reaching the end shows the no-more text instead of
					// loading.
					footerState = footerStateNoMore;
					updateFooterState();
				}
			}
		} else {
			// When loading more is off, a visible footer is hidden and removed on the next
			// scroll-state change.
			if (footerView != null
					&& footerView.getVisibility() == View.VISIBLE) {
				System.out.println("this.removeFooterView(endRootView);...");
				removeFooter();
			}
		}
	}

	public void removeFooter() {
		if (footerView != null) {
			footerView.setVisibility(View.GONE);
			removeFooterView(footerView);
		}
	}

	private void updateFooterState() {
		if (canLoadMore) {
			switch (footerState) {
			case footerStateLoading:
				if (!footerText.getText().equals(R.string.refreshing)) {
					footerText
							.setText(R.string.refreshing);
					footerText.setVisibility(View.VISIBLE);
					footerProgressBar.setVisibility(View.VISIBLE);
				}
				break;
			case footerStateNoMore:
				footerText.setText(R.string.second_list_refresh_tip_no_more);
				footerText.setVisibility(View.VISIBLE);
				footerProgressBar.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
				break;
			case footerStateIdle:
				footerText.setText(R.string.se_list_refresh_tip_load_more);
				footerText.setVisibility(View.VISIBLE);
				footerProgressBar.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canRefresh) {
			// While a load-more is running, pulls are ignored and the event goes straight to
			// ListView.
			if (canLoadMore && footerState == footerStateLoading) {
				return super.onTouchEvent(ev);
			}
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (headerLayoutParams == null) {
					headerLayoutParams = (RelativeLayout.LayoutParams) headerView
							.getLayoutParams();
				}

				int touchMoveY = (int) ev.getY();

				// A touch that began below the first row only arms the pull once the list scrolls
				// back to it, taking the current position as the start.
				if (!touchStarted && firstVisibleItem == 0) {
					touchStarted = true;
					touchStartY = touchMoveY;
				}

				if (refreshState != stateRefreshing
						&& touchStarted == true && refreshState != stateLoading) {

					if (refreshState == stateReleaseToRefresh) {

						// Keeps the list pinned at the top while the header stretches.
						setSelection(0);

						// The finger distance is divided by 3 to damp it. For example, 180px of
						// drag counts as 60px. Past pullThreshold (in damped units) the state
						// becomes stateReleaseToRefresh, which means "release to refresh".
						if ((touchMoveY - touchStartY) / 3 < pullThreshold
								&& (touchMoveY - touchStartY) > 0) {
							refreshState = statePullDown;
							updateHeaderLayout();

						} else if (touchMoveY - touchStartY <= 0) {
							refreshState = stateDone;
							updateHeaderLayout();
						}
					}

					// From statePullDown, a damped drag reaching pullThreshold moves to
					// stateReleaseToRefresh; with pullThreshold 180px this needs 540px of finger
					// travel. Dragging back to or above the start returns to stateDone.
					if (refreshState == statePullDown) {
						setSelection(0);
						if ((touchMoveY - touchStartY) / 3 >= pullThreshold) {
							refreshState = stateReleaseToRefresh;
							reachedRefreshThreshold = true;
							updateHeaderLayout();
						} else if (touchMoveY - touchStartY <= 0) {
							refreshState = stateDone;
							updateHeaderLayout();
						}
					}

					// A downward drag from rest enters statePullDown; the threshold check waits
					// for the next move event.
					if (refreshState == stateDone) {
						if (touchMoveY - touchStartY > 0) {
							refreshState = statePullDown;
							updateHeaderLayout();
						}
					}
					// The int division happens before conversion to float, so a 100px drag gives
					// 33.
					float offy = (touchMoveY - touchStartY) / 3;

					if (refreshState == statePullDown) {
						headerLayoutParams.height = (int) (headerHeight + offy);
						headerView.setLayoutParams(headerLayoutParams);
						// Passes pull progress as an angle, offy / pullThreshold * 180: offy 90
						// with pullThreshold 180 gives 90, and the threshold itself gives 180.
						refreshViewListener.onScroll(refreshState, ((offy / pullThreshold)) * 180.f);
					}

					if (refreshState == stateReleaseToRefresh) {
						headerLayoutParams.height = (int) (headerHeight + offy);
						headerView.setLayoutParams(headerLayoutParams);
						refreshViewListener.onScroll(refreshState, ((offy / pullThreshold)) * 180.f);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// On release a short pull springs back to stateDone, while a pull past the
				// threshold becomes stateRefreshing, restores the resting header height and
				// notifies the refresh listener.
				if (refreshState != stateRefreshing
						&& refreshState != stateLoading) {
					if (refreshState == statePullDown) {
						refreshState = stateDone;
						updateHeaderLayout();
					}

					if (refreshState == stateReleaseToRefresh) {
						refreshState = stateRefreshing;
						updateHeaderLayout();
						notifyRefresh();
					}
				}
				// Clearing touchStarted makes the next gesture pick a fresh start point.
				touchStarted = false;
				reachedRefreshThreshold = false;
				refreshViewListener.onScroll(refreshState, 0.f);
				break;

			case MotionEvent.ACTION_DOWN:
				// A pull can only start from a press made while the first row is visible.
				if (firstVisibleItem == 0 && !touchStarted) {
					touchStarted = true;
					touchStartY = (int) ev.getY();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	public void refresh() {
		// Runs SecondRefreshRunnable on a new background thread rather than on the calling thread.
		Thread thread = new Thread(new SecondRefreshRunnable(this));
		thread.start();
	}

	final void updateHeaderLayout() {

		if (headerLayoutParams == null) {
			headerLayoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
		}

		// Only stateRefreshing and stateDone reset the header height; during a pull onTouchEvent
		// sets it directly.
		switch (refreshState) {
		case stateRefreshing:
			headerLayoutParams.height = headerHeight;
			headerView.setLayoutParams(headerLayoutParams);
			break;

		case stateDone:
			headerLayoutParams.height = headerHeight;
			headerView.setLayoutParams(headerLayoutParams);
			break;
		}
	}

	public void setOnRefreshViewListener(com.talridex.widget.OnScrollListener lis) {
		if (lis != null) {
			refreshViewListener = lis;
		}
	}

	/**
	 * Null is ignored; registering a listener also enables refresh.
	 */
	public void setOnRefreshListener(OnCompleteListener listener) {
		if (listener != null) {
			refreshListener = listener;
			canRefresh = true;
		}
	}

	/**
	 * Null is ignored; registering enables loading more and inflates the footer if none exists.
	 */
	public void setOnLoadListener(OnChangeListener listener) {
		if (listener != null) {
			loadListener = listener;
			canLoadMore = true;
			if (canLoadMore && getFooterViewsCount() == 0) {
				initFooter();
			}
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onComplete();
		}
	}

	/**
	 * Call after a refresh finishes to leave stateRefreshing, which otherwise blocks further pulls
	 * and load-more.
	 */
	public void resetHeader() {
		if (moveToFirstItemAfterRefresh) {
			setSelection(0);
		}
		refreshState = stateDone;
		updateHeaderLayout();
		refreshViewListener.onScroll(refreshState, 0.f);
	}

	final void startLoading() {
		if (loadListener != null) {
			footerText.setText(R.string.refreshing);
			footerText.setVisibility(View.VISIBLE);
			footerProgressBar.setVisibility(View.VISIBLE);
			loadListener.onChanged();
		}
	}

	/**
	 * Must be called after each load; until then footerState stays loading, which blocks new loads
	 * and pulls.
	 */
	public void onLoadComplete() {
		if (autoLoadMore) {
			footerState = footerStateIdle;
		} else {
			footerState = footerStateNoMore;
		}
		updateFooterState();
	}
}
