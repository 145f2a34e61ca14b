/*
 * Turns a ListView into a list with pull-to-refresh and load-more. A header row is hidden by
 * negative top padding, and a footer row is added only when loading more is enabled. onTouchEvent
 * tracks the vertical drag and moves headerState between pull, past-threshold, releasing and
 * restored, and updateHeader redraws the arrow, progress bar and labels to match. onScroll records
 * which rows are visible, and onScrollStateChanged uses those values to start a load when the last
 * row comes to rest. Callers must call finishRefresh and finishLoadMore once their work is done,
 * because both states stay locked until then.
 */
package com.talridex.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScrollCustomListView extends ListView implements AbsListView.OnScrollListener {
	private LayoutInflater inflater;
	private LinearLayout headerView;
	private TextView headerTitle;
	private TextView headerTime;
	private ImageView headerArrow;
	private ProgressBar headerProgress;

	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;

	/**
	 * Format for the refresh timestamp under the header title; finishRefresh and setAdapter apply
	 * it with Locale.CHINA and prefix labels[3].
	 */
	private final String datePattern = "yyyy\u5e74MM\u6708dd\u65e5 HH:mm";
	/**
	 * stateRestore and stateDone share the value 3, so updateHeader's stateRestore case also
	 * handles stateDone. stateIdle (0) is the state a drag reaches once it passes the header
	 * height; it shows the release label.
	 */
	private final int stateRestore = 3;
	private final int stateIdle = 0;
	private final int statePull = 1;
	private final int stateRelease = 2;
	private final int stateDone = 3;
	private final int stateLoading = 4;
	private final int footerLoading = 1;
	private final int footerIdle = 2;
	private final int footerReady = 3;

	/**
	 * Both flags are also switched on by setOnLoadListener and setOnRefreshListener when those
	 * receive a non-null listener.
	 */
	boolean canLoadMore = false;
	boolean canRefresh = false;
	private int lastItemIndex;
	int headerState;
	int footerState;

	private int headerWidth;
	/**
	 * Measured once in initHeader; the hidden header uses a top padding of minus this value, and
	 * every drag threshold compares against it.
	 */
	private int headerHeight;

	private int firstVisible;
	private int lastVisible;

	private boolean hasMoreContent;
	private boolean autoLoadMore = true;
	private boolean moveToFirstAfterRefresh = false;
	private int startY;
	/**
	 * Set when a drag crosses into stateIdle, so that dragging back to statePull plays flipDown
	 * once. ACTION_UP clears it.
	 */
	private boolean flipped;
	private String[] labels;

	private RotateAnimation flipUp;
	private RotateAnimation flipDown;

	private boolean touchStarted;

	ScrollFinishedCallback refreshListener;
	private LoadMoreCallback loadMoreListener;

	/**
	 * A footer is added only if none is attached yet. Passing false does not remove it here; the
	 * next scroll-state change calls hideFooter.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		if (this.canLoadMore) {
			if (getFooterViewsCount() == 0) {
				initFooter();
			}
		}
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setAutoLoadMore(boolean can) {
		this.autoLoadMore = can;
	}

	public void setMoveToFirstItemAfterRefresh(boolean can) {
		this.moveToFirstAfterRefresh = can;
	}

	public ScrollCustomListView(Context context) {
		super(context);
		init(context);
	}

	public ScrollCustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollCustomListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * createAnimations(0) falls back to the 250 ms default. labels is indexed by updateHeader and
	 * the timestamp code: 0 pull, 1 release, 2 refreshing, 3 timestamp prefix.
	 */
	private void init(Context context) {
		setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));
		inflater = LayoutInflater.from(context);
		initHeader();
		this.setOnScrollListener(this);
		createAnimations(0);
		labels = new String[] { context.getString(R.string.pull_to_refresh),
				context.getString(R.string.release_to_refresh),
				context.getString(R.string.refreshing),
				context.getString(R.string.updated_at) };
	}

	private void initHeader() {
		headerView = (LinearLayout) inflater.inflate(
				R.layout.pull_to_refresh_header, null);

		headerArrow = (ImageView) headerView.findViewById(R.id.pull_arr_id);
		headerArrow.setMinimumWidth(70);
		headerArrow.setMinimumHeight(50);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pro_id);
		headerTitle = (TextView) headerView.findViewById(R.id.title_id);
		headerTime = (TextView) headerView.findViewById(R.id.sub_title_id);

		// The header is measured before it is attached so its height is known now. Its top padding
		// is then set to the negative height, which hides it above the first row.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		Log.v("size", "width:" + headerWidth + " height:" + headerHeight);
		// Added as a non-selectable header with no data object, so adapter positions shift by one.
		this.addHeaderView(headerView, null, false);
		headerState = stateRestore;
	}

	private void initFooter() {
		footerView = inflater.inflate(R.layout.pull_to_refresh_footer, null);
		footerView.setVisibility(View.VISIBLE);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pro_id2);
		footerText = (TextView) footerView.findViewById(R.id.title_id2);
		footerView.setOnClickListener(new ScrollClickListener(this));
		addFooterView(footerView);
		// The initial footer state follows the auto-load flag, the same rule finishLoadMore
		// applies.
		if (autoLoadMore) {
			footerState = footerReady;
		} else {
			footerState = footerIdle;
		}
	}

	// arrow flip and revert animations
	private void createAnimations(int duration) {
		// Any non-positive duration becomes 250 ms. Both animations pivot on the arrow's centre
		// and keep their end angle (fill-after), so the arrow stays flipped between updates.
		if (duration <= 0)
			duration = 250;

		LinearInterpolator interpolator = new LinearInterpolator();
		flipUp = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUp.setInterpolator(interpolator);
		flipUp.setDuration(duration);
		flipUp.setFillAfter(true);

		flipDown = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDown.setInterpolator(interpolator);
		flipDown.setDuration(duration);
		flipDown.setFillAfter(true);
	}

	/**
	 * Builds measure specs by hand for a view with no parent yet. Missing layout params default to
	 * fill-width and wrap-height, and a non-positive height is measured as UNSPECIFIED, so the
	 * header takes its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private Handler handler = new ScrollListHandler(this);

	/**
	 * Universal Image Loader singleton; onScrollStateChanged pauses and resumes it so images do
	 * not load while the list moves.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected boolean pauseOnFling = false;

	protected boolean pauseOnTouch = true;

	// reset according amount of lastvisible
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstVisible = firstVisibleItem;
		// Both values subtract 2, so they are equal exactly when firstVisibleItem +
		// visibleItemCount == totalItemCount. Example: first 11, visible 6, total 17 gives 15 ==
		// 15, so the last row (header and footer included) is on screen.
		lastVisible = firstVisibleItem + visibleItemCount - 2;
		lastItemIndex = totalItemCount - 2;
		if (totalItemCount > visibleItemCount) {
			hasMoreContent = true;
		} else {
			hasMoreContent = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Loading resumes whenever scrolling stops; the two pause branches each depend on
			// their own flag.
			imageLoader.resume();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (pauseOnFling) {
				imageLoader.pause();
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			if (pauseOnTouch) {
				imageLoader.pause();
			}
			break;
		}

		// load more areas
		if (canLoadMore) {
			// A load starts only when the last row is visible, the list has come to rest and no
			// load is already running. In auto mode with refresh enabled, it also waits while the
			// header is in stateRelease (refreshing).
			if (lastVisible == lastItemIndex) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& footerState != footerLoading) {
					if (autoLoadMore) {
						if (canRefresh) {
							if (headerState != stateRelease) {
								footerState = footerLoading;
								notifyLoadMore();
								updateFooter();
							}
						} else {
							footerState = footerLoading;
							notifyLoadMore();
							updateFooter();
						}
					}

					else {
						footerState = footerIdle;
						updateFooter();
					}
				}
			}
		} else {
			// With loading disabled, a footer that is still visible is removed on the first
			// scroll-state change.
			if (footerView != null
					&& (footerView.getVisibility() == View.VISIBLE)) {
				System.out.println("this.removeFooterView(endRootView);...");
				hideFooter();
			}
		}
	}

	/**
	 * Removing the footer makes getFooterViewsCount zero, so a later setCanLoadMore(true) or
	 * setOnLoadListener inflates a fresh footer.
	 */
	public void hideFooter() {
		if (footerView != null) {
			footerView.setVisibility(View.GONE);
			this.removeFooterView(footerView);
		}
	}

	/**
	 * Maps footerState to footer text and progress visibility. Nothing happens when loading is
	 * disabled, because footerText exists only after initFooter.
	 */
	private void updateFooter() {
		if (canLoadMore) {
			switch (footerState) {
			case footerLoading:
				if (!footerText.getText().equals(R.string.loading)) {
					footerText.setText(R.string.loading);
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.VISIBLE);
				}
				break;
			case footerReady:
				footerText.setText(R.string.click_to_load);
				footerText.setVisibility(View.VISIBLE);
				footerProgress.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
				break;
			case footerIdle:
				footerText.setText(R.string.can_load_more);
				footerText.setVisibility(View.VISIBLE);
				footerProgress.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drag tracking is skipped when refresh is off or a footer load is running; the list still
		// scrolls normally.
		if (!canRefresh)
			return super.onTouchEvent(event);
		if (canLoadMore && (footerState == footerLoading)) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int changedY = (int) event.getY();
			// The drag origin is captured on the first DOWN or MOVE seen while the top row is
			// visible, so a drag that begins mid-list starts counting once it reaches the top.
			if (!touchStarted && firstVisible == 0) {
				touchStarted = true;
				startY = changedY;
			}

			if (headerState != stateRelease && touchStarted
					&& headerState != stateLoading) {
				if (headerState == stateIdle) {
					setSelection(0);
					// Drag distance is divided by 3 for resistance. Example: headerHeight 60 and a
					// 90 px drag give 30 < 60, which means pulling, and the padding becomes -60 +
					// 30 = -30. A 180 px drag gives 60 >= 60, which moves to stateIdle.
					if ((changedY - startY) / 3 < headerHeight
							&& (changedY - startY) > 0) {
						headerState = statePull;
						updateHeader();
					} else if (changedY - startY <= 0) {
						headerState = stateRestore;
						updateHeader();
					}
				}
				// while pulling, a drag past the header height moves to stateIdle
				if (headerState == statePull) {
					setSelection(0);
					if ((changedY - startY) / 3 >= headerHeight) {
						headerState = stateIdle;
						flipped = true;
						updateHeader();
					} else if (changedY - startY <= 0) {
						headerState = stateRestore;
						updateHeader();
					}
				}
				// A downward drag from the hidden state restarts pulling, and the padding update
				// below then follows the finger.
				if (headerState == stateRestore && (changedY - startY) > 0) {
					headerState = statePull;
					updateHeader();
				}
				if (headerState == statePull) {
					headerView.setPadding(0, -1 * headerHeight
							+ (changedY - startY) / 3, 0, 0);
				}
				// Past the threshold, the header keeps following the finger and its padding
				// becomes positive. Example: 240 px gives 80 - 60 = 20.
				if (headerState == stateIdle) {
					headerView.setPadding(0, (changedY - startY) / 3 - headerHeight,
							0, 0);
				}
			}

			break;
		case MotionEvent.ACTION_DOWN:
			if (firstVisible == 0 && !touchStarted) {
				touchStarted = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// On release, a partial pull snaps the header back, while a pull past the threshold
			// enters stateRelease and notifies the refresh listener. The header then stays in that
			// state until finishRefresh.
			if (headerState != stateRelease && headerState != stateLoading) {
				if (headerState == statePull) {
					headerState = stateRestore;
					updateHeader();
				}
				if (headerState == stateIdle) {
					headerState = stateRelease;
					updateHeader();
					notifyRefresh();
				}
			}
			// These reset on every ACTION_UP so the next gesture captures a new origin. The event
			// is always passed on to ListView afterwards.
			touchStarted = false;
			flipped = false;
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Redraws the header for the current headerState. statePull plays flipDown only when flipped
	 * is set, that is, when coming back from past the threshold.
	 */
	final void updateHeader() {
		switch (headerState) {
		case stateIdle:// 0
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerTitle.setVisibility(View.VISIBLE);
			headerTime.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(flipUp);
			headerTitle.setText(labels[1]);
			break;
		case statePull:// 1
			headerProgress.setVisibility(View.GONE);
			headerTitle.setVisibility(View.VISIBLE);
			headerTime.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.VISIBLE);
			if (flipped == true) {
				flipped = false;
				headerArrow.clearAnimation();
				headerArrow.startAnimation(flipDown);
				headerTitle.setText(labels[0]);
			} else {
				headerTitle.setText(labels[0]);
			}
			break;
		case stateRelease:// 2
			// Zero padding shows the whole header while refreshing, with the progress bar in place
			// of the arrow.
			headerView.setPadding(0, 0, 0, 0);
			headerProgress.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.GONE);
			headerTitle.setText(labels[2]);
			headerTime.setVisibility(View.VISIBLE);
			break;
		case stateRestore:// 3
			// Hides the header again and restores the arrow image. This runs after a short pull, a
			// drag back above the origin, or finishRefresh.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headerProgress.setVisibility(View.GONE);
			headerArrow.clearAnimation();
			headerArrow.setImageResource(R.drawable.guide_icon_for_pull_guide);
			headerTitle.setText(labels[0]);
			headerTime.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * A null listener is ignored and does not turn refresh off.
	 */
	public void setOnRefreshListener(ScrollFinishedCallback refreshListener) {
		if (refreshListener != null) {
			this.refreshListener = refreshListener;
			canRefresh = true;
		}
	}

	/**
	 * Registers the listener, enables loading and adds the footer if none is attached; null leaves
	 * the current setup unchanged.
	 */
	public void setOnLoadListener(LoadMoreCallback listener) {
		if (listener != null) {
			this.loadMoreListener = listener;
			canLoadMore = true;
			if (canLoadMore) {
				if (getFooterViewsCount() == 0) {
					initFooter();
				}
			}
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.initHeaderView();
		}
	}

	/**
	 * Call once a refresh started by the listener has finished. It unlocks the header, stamps the
	 * update time and hides the header, jumping to the top first if that option is set.
	 */
	public void finishRefresh() {
		if (moveToFirstAfterRefresh) {
			setSelection(0);
		}
		headerState = stateRestore;
		headerTime.setText(labels[3] + (new SimpleDateFormat(datePattern,
				Locale.CHINA)).format(new Date()));
		updateHeader();
	}

	/**
	 * Shows the loading text and spinner before calling the listener, so a listener that finishes
	 * synchronously can still reset the footer through finishLoadMore.
	 */
	final void notifyLoadMore() {
		if (loadMoreListener != null) {
			footerText.setText(R.string.loading);
			footerText.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * Call when a load-more finishes. It returns the footer to ready or idle, which lets
	 * onScrollStateChanged trigger the next load.
	 */
	public void finishLoadMore() {
		if (autoLoadMore) {
			footerState = footerReady;
		} else {
			footerState = footerIdle;
		}
		updateFooter();
	}

	/**
	 * This overloads ListView.setAdapter(ListAdapter) rather than overriding it, so only callers
	 * whose argument is typed as BaseAdapter get the timestamp set.
	 */
	public void setAdapter(BaseAdapter adapter) {
		headerTime.setText(labels[3]
				+ (new SimpleDateFormat(datePattern, Locale.CHINA))
						.format(new Date()));
		super.setAdapter(adapter);
	}
}
