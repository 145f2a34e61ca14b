/*
 * A ListView with a pull-down refresh header and an optional load-more footer. Touch events move
 * the header through idle, pull, release and loading states. The header is hidden by negative top
 * padding and revealed by a third of the drag distance. Releasing past the threshold calls the
 * refresh listener, and onRefreshComplete returns the header to idle. Scroll callbacks track the
 * visible range, pause or resume the image loader, and start a load or show a tap prompt when the
 * footer comes into view; onLoadComplete resets the footer.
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

public class CustomListView extends ListView implements AbsListView.OnScrollListener{
	/**
	 * 刷新的tip 
	 */
	private TextView headerTipText;
	/**
	 * 每次刷新的时间
	 */
	private TextView headerTimeText;
	/**
	 * 刷新箭头的image
	 */
	private ImageView arrowImage;
	private ProgressBar headerProgress;
	/**
	 * 刷新文本提示
	 */
	private String[] headerLabels;

	private LayoutInflater inflater;
	/**
	 * headerview
	 */
	private LinearLayout headerView;
	/**
	 * 时间格式
	 */
	private final String dateFormat = "yyyy年MM月dd日 HH:mm";

	/** 向上旋转 */
	private RotateAnimation flipUpAnimation;

	/** 向下旋转 */
	private RotateAnimation flipDownAnimation;

	/**
	 * 空闲状态
	 */
	private final int idleState = 3;
	/**
	 * 正在拉拽中
	 */
	private final int pullState = 1;
	/**
	 * 释放
	 */
	private final int releaseState = 0;
	/**
	 * 正在刷新
	 */
	private final int loadingState = 2;
	/**
	 * 刷新完毕
	 */
	private final int doneState = 3;
	/**
	 * 刷新结束
	 */
	private final int finishedState = 4;
	/**
	 * 正在调用接口
	 */
	private final int footerReleaseState = 1;
	/**
	 * 手动加载更多
	 */
	private final int footerLoadingState = 2;
	/**
	 * 是否可以加载更多
	 */
	boolean canLoadMore = false;

	private View footerView;
	/**
	 * 空闲状态
	 */
	private final int footerIdleState = 3;

	private TextView footerText;

	private ProgressBar footerProgressBar;

	/**
	 * Updated in onScroll; a pull can begin only while this is 0, i.e. the header row is at the
	 * top.
	 */
	private int firstVisibleItem;

	private int lastVisibleIndex;

	private int totalCount;

	/**
	 * 是否自动加载更多 <br>
	 * true-自动加载 <br>
	 * false-手动加载
	 */
	private boolean autoLoadMore = true;

	/**
	 * 是否可以刷新
	 */
	boolean canRefresh = false;

	/**
	 * Holds a header state constant; idleState and doneState both equal 3, so idle and done are
	 * the same state.
	 */
	int headerState;

	/**
	 * footerReleaseState (1) means a load is running, footerLoadingState (2) waits for a tap in
	 * manual mode, and footerIdleState (3) waits for the footer to scroll into view in auto mode.
	 */
	int footerState;
	/**
	 * 列表项是否超出可见范围
	 */
	private boolean canScroll;
	/**
	 * 是否拉拽中
	 */
	private boolean pulling;

	/**
	 * Y of the touch where the current pull began; all drag distances are measured from it.
	 */
	private int startY;
	/**
	 * headerview的高度
	 */
	private int headerHeight;
	/**
	 * headerview的宽度
	 */
	private int headerWidth;
	/**
	 * 是否已经到达松开刷新的高度
	 */
	private boolean reachedThreshold;
	/**
	 * 刷新数据接口
	 */
	OnRefreshListener refreshListener;
	/**
	 * 加载数据接口
	 */
	private OnLoadMoreListener loadListener;

	/**
	 * 刷新后是否跳转到第一条记录
	 */
	private boolean moveToFirstItemAfterRefresh=false;
	
	/**
	 * When set, the direction of each finished scroll is reported to it from onScrollStateChanged.
	 */
	private Handler mainHandler;
	
	/** 滚动开始时的第一个可见位置，-1 表示未记录 */
	private int savedPosition = -1;
	
	public CustomListView(Context context) {
		super(context);
		initView(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Builds the footer only on the first enable; disabling keeps the footer until the next
	 * scroll-state change, where onScrollStateChanged removes it.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		if (canLoadMore && this.getFooterViewsCount() == 0) {
			initFooter();
		}
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	/**
	 * initFooter reads this only once, so call it before enabling load-more to control the
	 * footer's first state.
	 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}
	
	public void setMoveToFirstItemAfterRefresh(
			boolean moveToFirstItemAfterRefresh) {
		this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
	}

	private void initView(Context context) {
		setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));
		inflater = LayoutInflater.from(context);
		initHeader();

		// Registers this view as its own scroll listener, so a later setOnScrollListener call
		// elsewhere would replace these callbacks.
		setOnScrollListener(this);
		initAnimations(0);
		// The label order is fixed: 0 is the pull hint, 1 the release hint, 2 the in-progress
		// text, and 3 the prefix for the last-update time.
		headerLabels = new String[] { context.getString(R.string.refresh_idle),
				context.getString(R.string.release_to_refresh),
				context.getString(R.string.refreshing),
				context.getString(R.string.lastupdate) };
	}

	/**
	 * 设置刷新文本提示
	 * @param context
	 * @param type
	 */
	public void setHeaderLabels(Context context, int type) {
		// Type 1 selects the default refresh labels; any other value selects the search labels, in
		// the same index order.
		if (type == 1) { // 默认
			headerLabels = new String[] { context.getString(R.string.refresh_idle),
					context.getString(R.string.release_to_refresh),
					context.getString(R.string.refreshing),
					context.getString(R.string.lastupdate) };
		} else { // 搜索
			headerLabels = new String[] {
					context.getString(R.string.pull_to_search),
					context.getString(R.string.release_to_search),
					context.getString(R.string.footer_loading_tip),
					context.getString(R.string.lastupdate_search) };
		}
	}
	
	public void setMainHandler(Handler handler) {
		this.mainHandler = handler;
	}

	Handler handler = new ListRefreshHandler(CustomListView.this);

	/**
	 * 刷新头
	 */
	private void initHeader() {
		headerView = (LinearLayout) inflater.inflate(R.layout.refresh_header,
				null);
		arrowImage = (ImageView) headerView
				.findViewById(R.id.header_arrow);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.header_progressBar);
		headerTipText = (TextView) headerView.findViewById(R.id.header_tip_text);
		headerTimeText = (TextView) headerView
				.findViewById(R.id.header_text);

		// Measured before it is attached so its natural height is known; that height drives both
		// the hiding padding and the pull threshold.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		// A top padding of minus the full height pushes the header above the list's top edge, so
		// it takes no visible space.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		Log.v("size", "width:" + headerWidth + " height:" + headerHeight);

		// Added as not selectable, so the header cannot act as a clickable list item.
		addHeaderView(headerView, null, false);

		headerState = idleState;
	}

	/**
	 * 刷新底部
	 */
	private void initFooter() {
		footerView = inflater.inflate(R.layout.refresh_footer, null);
		footerView.setVisibility(View.VISIBLE);

		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.footer_progressBar);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);

		footerView.setOnClickListener(new LoadMoreClickListener(CustomListView.this));
		addFooterView(footerView);
		// Auto mode waits for the footer to scroll into view; manual mode starts in the tap-prompt
		// state.
		if (autoLoadMore) {
			footerState = footerIdleState;
		} else {
			footerState = footerLoadingState;
		}
	}
	/**
	 * 处理动画
	 * @param animationDuration
	 */
	private void initAnimations(int animationDuration) {
		// A non-positive duration falls back to 250 ms; initView passes 0, so both flips last 250
		// ms.
		if (animationDuration <= 0) {
			animationDuration = 250;
		}
		LinearInterpolator interpolator = new LinearInterpolator();
		// Rotates about the arrow's center, and fillAfter keeps the arrow at its end angle after
		// the flip.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(interpolator);
		flipUpAnimation.setDuration(animationDuration);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(interpolator);
		flipDownAnimation.setDuration(animationDuration);
		flipDownAnimation.setFillAfter(true);
	}

	/**
	 * measure view
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		// Without layout params the header is measured as match-parent width and wrap-content
		// height.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; wrap or match heights are measured
		// unconstrained, which gives the content's natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Records the first visible position only once per scroll and only when a handler is set;
		// onScrollStateChanged resets it to -1.
		if(mainHandler != null && savedPosition==-1){
			savedPosition=firstVisibleItem;
		}
		this.firstVisibleItem = firstVisibleItem;
		// The 2 removes the header and footer rows from both values, so they are equal exactly
		// when the last row is visible; e.g. 22 rows total, first 15 and 7 visible give 20 and 20.
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
		this.totalCount = totalItemCount - 2;

		if (totalItemCount > visibleItemCount) {
			canScroll = true;
		} else {
			canScroll = false;
		}
	}
	
	/**
	 * With these defaults, image loading pauses during a fling but not during a finger drag, and
	 * resumes when scrolling stops.
	 */
	protected boolean pauseOnFling = true;
	protected boolean pauseOnTouch = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			imageLoader.resume();

			// Compares the saved start position with where the scroll ended: moving back toward
			// the top sends 204, moving down sends 203, and no change sends nothing.
			if(mainHandler != null && savedPosition>-1){
				int curPosition=getFirstVisiblePosition();
				if(savedPosition>curPosition){
					mainHandler.sendEmptyMessage(204);
				}else if(savedPosition < curPosition){
					mainHandler.sendEmptyMessage(203);
				}
				savedPosition=-1;
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (pauseOnTouch) {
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
			// Reacts only after scrolling has stopped with the last row visible.
			if (lastVisibleIndex == totalCount
					&& scrollState == SCROLL_STATE_IDLE) {
				// A load already running leaves the footer in footerReleaseState, so repeated idle
				// scrolls don't start a second one.
				if (footerState != footerReleaseState) {
					if (autoLoadMore) {
						// With refresh enabled, loading more waits while the header is refreshing.
						if (canRefresh) {
							if (headerState != loadingState) {
								footerState = footerReleaseState;
								startLoadMore();
								updateFooter();
							}
						} else {
							footerState = footerReleaseState;
							startLoadMore();
							updateFooter();
						}
					} else {
						// Manual mode only shows the tap prompt here and never calls
						// startLoadMore.
						footerState = footerLoadingState;
						updateFooter();
					}
				}
			}
		} else {
			// With load-more disabled, a visible footer is hidden and removed on the next
			// scroll-state change.
			if (footerView != null
					&& footerView.getVisibility() == View.VISIBLE) {
				System.out.println("this.removeFooterView(endRootView);...");
				hideFooter();
			}
		}
	}
	
	/**
	 * 隐藏加载更多界面
	 */
	public void hideFooter(){
		if (footerView != null) {
			footerView.setVisibility(View.GONE);
			// Once removed, a later setCanLoadMore(true) or setOnLoadListener finds no footer and
			// builds a new one.
			removeFooterView(footerView);
		}
	}

	private void updateFooter() {
		if (canLoadMore) {
			switch (footerState) {
			case footerReleaseState:
				if (!footerText.getText().equals(R.string.footer_loading_tip)) {
					footerText.setText(R.string.footer_loading_tip);
					footerText.setVisibility(View.VISIBLE);
					footerProgressBar.setVisibility(View.VISIBLE);
				}
				break;
			case footerLoadingState:
				footerText.setText(R.string.footer_idle_tip);
				footerText.setVisibility(View.VISIBLE);
				footerProgressBar.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
				break;
			case footerIdleState:
				footerText.setText(R.string.footer_release_tip);
				footerText.setVisibility(View.VISIBLE);
				footerProgressBar.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull handling runs only when refresh is enabled; the event is always passed to ListView
		// afterwards, so normal scrolling still works.
		if (canRefresh) {
			// While a load-more is running, the pull gesture is skipped entirely.
			if (canLoadMore && footerState == footerReleaseState) {
				return super.onTouchEvent(ev);
			}
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (firstVisibleItem == 0 && !pulling) {
					pulling = true;
					startY = (int) ev.getY();
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// Lifting the finger decides the outcome: short of the threshold the header goes
				// idle and hides again; past it the header locks open and the refresh listener is
				// called.
				if (headerState != loadingState && headerState != finishedState) {
					if (headerState == pullState) {
						headerState = idleState;
						updateHeader();
					}
					if (headerState == releaseState) {
						headerState = loadingState;
						updateHeader();
						notifyRefresh();
					}
				}
				// These are reset on every lift, so the next gesture starts fresh.
				pulling = false;
				reachedThreshold = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int currentY = (int) ev.getY();
				// A pull can also start mid-gesture, once a drag has scrolled the list back to its
				// top.
				if (!pulling && firstVisibleItem == 0) {
					pulling = true;
					startY = currentY;
				}
				// Loading and finished states ignore drags until onRefreshComplete sets idle.
				if (headerState != loadingState && pulling
						&& headerState != finishedState) {
					// The blocks run in this order on one event, so a state set by an earlier
					// block is handled by a later one; e.g. idle turns to pull and gets its
					// padding in the same move.
					if (headerState == releaseState) {
						setSelection(0);
						// The drag is divided by 3 as resistance, so the threshold is three header
						// heights, e.g. 180 px for a 60 px header; dropping below it returns to
						// pull, and reaching the start point returns to idle.
						if ((currentY - startY) / 3 < headerHeight
								&& currentY - startY > 0) {
							headerState = pullState;
							updateHeader();
						} else if (currentY - startY <= 0) {
							headerState = idleState;
							updateHeader();
						}
					}
					if (headerState == pullState) {
						// Keeps the list pinned at the top while the header is being pulled.
						setSelection(0);
						if ((currentY - startY) / 3 >= headerHeight) {
							headerState = releaseState;
							// Marks that the arrow has flipped up, so updateHeader flips it back
							// if the drag falls back to pull.
							reachedThreshold = true;
							updateHeader();
						} else if (currentY - startY <= 0) {
							headerState = idleState;
							updateHeader();
						}
					}
					if (headerState == idleState && currentY - startY > 0) {
						headerState = pullState;
						updateHeader();
					}
					if (headerState == pullState) {
						// Padding grows from -headerHeight by a third of the drag; with a 60 px
						// header, a 90 px drag gives -30 (half the header shown) and a 180 px drag
						// gives 0.
						headerView.setPadding(
								0,
								-1
										* headerHeight
										+ (currentY - startY)
										/ 3, 0, 0);
					}
					if (headerState == releaseState) {
						// The same formula applies in release state, so the header keeps
						// stretching past fully shown.
						headerView
								.setPadding(0,
										(currentY - startY)
												/ 3
												- headerHeight,
										0, 0);
					}
				}
				break;
			}
			}
		}
		return super.onTouchEvent(ev);
	}
		
	/**
	 * 在新线程中执行 DelayedRefreshRunnable
	 */
	public void refreshInBackground() {
		// The runnable is given this view and runs off the UI thread.
		Thread thread = new Thread(new DelayedRefreshRunnable(this));
		thread.start();
	}

	/**
	 * 更新头刷新视图状态
	 */
	final void updateHeader() {
		switch (headerState) {
		// idleState shares this value, so setting idle runs this case, which hides the header
		// again and resets the arrow.
		case doneState:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headerProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.arrow_down);
			headerTipText.setText(headerLabels[0]);
			headerTimeText.setVisibility(View.VISIBLE);
			break;
		case pullState:
			headerProgress.setVisibility(View.GONE);
			headerTipText.setVisibility(View.VISIBLE);
			headerTimeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// 从松开刷新状态退回时，箭头转回向下
			if (reachedThreshold) {
				reachedThreshold = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
				headerTipText.setText(headerLabels[0]);
			} else {
				headerTipText.setText(headerLabels[0]);
			}
			break;
		case releaseState:
			arrowImage.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerTipText.setVisibility(View.VISIBLE);
			headerTimeText.setVisibility(View.VISIBLE);
			// Clears any running flip first so the upward flip always starts from the down
			// position.
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);
			headerTipText.setText(headerLabels[1]);
			break;
		case loadingState:
			// Zero top padding shows the whole header while loading.
			headerView.setPadding(0, 0, 0, 0);
			headerProgress.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			headerTipText.setText(headerLabels[2]);
			headerTimeText.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 设置刷新接口
	 * @param l 
	 */
	public void setOnRefreshListener(OnRefreshListener l) {
		// A null listener is ignored; a non-null one also turns refresh on.
		if (l != null) {
			refreshListener = l;
			canRefresh = true;
		}
	}

	/**
	 * 设置加载更多接口
	 * @param l 
	 */
	public void setOnLoadListener(OnLoadMoreListener l) {
		// Also turns load-more on and builds the footer if none is attached yet.
		if (l != null) {
			loadListener = l;
			canLoadMore = true;
			if (canLoadMore && this.getFooterViewsCount() == 0) {
				initFooter();
			}
		}
	}

	/**
	 * 通知刷新监听事件
	 */
	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 刷新完毕
	 */
	public void onRefreshComplete() {
		// Must be called when the refresh work ends; until then the header stays in loading and
		// drags are ignored.
		if(moveToFirstItemAfterRefresh){
			setSelection(0);
		}
		headerState = idleState;
		// Label 3 followed by the current time in the fixed pattern, formatted with Locale.CHINA.
		headerTimeText.setText(headerLabels[3] + new SimpleDateFormat(dateFormat, Locale.CHINA).format(new Date()));
		updateHeader();
	}

	/**
	 * 开始加载更多
	 */
	final void startLoadMore() {
		// Without a load listener nothing happens, not even a text change.
		if (loadListener != null) {
			footerText.setText(R.string.footer_loading_tip);
			footerText.setVisibility(View.VISIBLE);
			footerProgressBar.setVisibility(View.VISIBLE);
			loadListener.onLoadMore();
		}
	}

	/**
	 * 完成加载更多
	 */
	public void onLoadComplete() {
		// Returns the footer to the waiting state for the current mode, so the next idle scroll to
		// the end can start another load.
		if (autoLoadMore) {
			footerState = footerIdleState;
		} else {
			footerState = footerLoadingState;
		}
		updateFooter();
	}
	
	/**
	 * This overloads ListView.setAdapter(ListAdapter) rather than overriding it, so only calls
	 * whose argument has static type BaseAdapter set the update time.
	 */
	public void setAdapter(BaseAdapter adapter) {
		headerTimeText.setText(headerLabels[3] + new SimpleDateFormat(dateFormat, Locale.CHINA).format(new Date()));
		super.setAdapter(adapter);
	}
}
