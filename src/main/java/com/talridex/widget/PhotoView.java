/*
 * Shows a drawable fitted to the view, with pinch, drag and double-tap zoom on top of that fit.
 * Three matrices split the work: baseMatrix holds the fit, suppMatrix holds the user's zoom and
 * pan, and applyMatrix corrects suppMatrix through checkBounds before setting base followed by
 * supp as the image matrix. Touch events go both to a GestureDetector for double taps and to a
 * TouchGestureDetector that calls back onDrag and onScale. checkBounds also records whether the
 * image touches either side, which onDrag uses to give a horizontal swipe back to the parent.
 */
package com.talridex.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片视图：双指缩放（1 到 3 倍），放大后单指拖动，双击在原大小和 2 倍之间切换。
 * 图片先按 FIT_CENTER 放进视图，缩放和拖动叠加在上面；拖到边上时把滑动交还给外层的
 * ViewPager（HackyViewPager）翻页。手势由 TouchGestureDetector 一族识别。
 */
public class PhotoView extends ImageView implements TouchDetectorCallback {

	/**
	 * Scales are relative to the fitted size, since getScale reads them from suppMatrix alone.
	 */
	static final float MIN_SCALE = 1.0F;
	static final float MID_SCALE = 2.0F;
	static final float MAX_SCALE = 3.0F;

	/** 图片放进视图的基本变换 */
	private Matrix baseMatrix;
	/** 用户的缩放和拖动 */
	private Matrix suppMatrix;
	/**
	 * Reused on every update to hold baseMatrix followed by suppMatrix.
	 */
	private Matrix drawMatrix;
	/**
	 * Scratch rect for the image's bounds in view coordinates, filled by checkBounds.
	 */
	private RectF displayRect;
	/**
	 * Scratch array for Matrix.getValues in getScale.
	 */
	private float[] values;
	private TouchGestureDetector touchDetector;
	private GestureDetector tapDetector;
	/** 图片左边贴着视图左边 */
	private boolean atLeftEdge = true;
	/** 图片右边贴着视图右边 */
	private boolean atRightEdge = true;

	public PhotoView(Context context) {
		super(context);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		baseMatrix = new Matrix();
		suppMatrix = new Matrix();
		drawMatrix = new Matrix();
		displayRect = new RectF();
		values = new float[9];
		// MATRIX scale type is needed for setImageMatrix to take effect.
		super.setScaleType(ScaleType.MATRIX);
		touchDetector = TouchGestureDetector.create(context, this);
		tapDetector = new GestureDetector(context, new PhotoDoubleTapListener(this));
		// At construction the view has no size yet, so this only resets the matrices;
		// onSizeChanged fits the image later.
		updateBaseMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor may set a drawable before init has run.
		if (baseMatrix != null) {
			updateBaseMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Any resize refits the image and drops zoom and pan.
		updateBaseMatrix();
	}

	/**
	 * Fits the drawable centred in the view and drops any zoom or drag.
	 */
	private void updateBaseMatrix() {
		Drawable drawable = getDrawable();
		float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		// With no drawable, no positive intrinsic size or no view size, base stays the identity.
		if (drawable != null && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// For example, a 400×200 image in a 300×300 view is scaled by 0.75 to 300×150 and
			// moved down 75 to centre it.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/**
	 * Reads only the X scale; every postScale here uses the same factor for X and Y and
	 * checkBounds only translates, so one value covers both.
	 */
	final float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Zooms to the given scale around (focusX, focusY); used by the double tap.
	 */
	final void zoomTo(float scale, float focusX, float focusY) {
		// Converts the absolute target into a relative factor: going from 1.5 to 2 posts 1.333
		// about the focus.
		float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	private void applyMatrix() {
		// Bounds are corrected in suppMatrix before drawMatrix is built, so what reaches the
		// screen is already clamped.
		checkBounds();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	/**
	 * Keeps the image on screen: centred on an axis where it is smaller than the view, otherwise
	 * with no gap at either edge.
	 */
	private void checkBounds() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		// A fresh matrix, so drawMatrix is left alone until applyMatrix sets it.
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(suppMatrix);
		displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(displayRect);

		float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float dx = 0;
		float dy = 0;
		// Vertical: centred if it fits, otherwise any gap above or below is closed. With view
		// height 300, an image 150 tall with top 0 gives dy = 75.
		if (displayRect.height() <= viewHeight) {
			dy = (viewHeight - displayRect.height()) / 2 - displayRect.top;
		} else if (displayRect.top > 0) {
			dy = -displayRect.top;
		} else if (displayRect.bottom < viewHeight) {
			dy = viewHeight - displayRect.bottom;
		}
		// Horizontal works the same way and also records which sides touch the view edges; an
		// image that fits counts as touching both.
		if (displayRect.width() <= viewWidth) {
			dx = (viewWidth - displayRect.width()) / 2 - displayRect.left;
			atLeftEdge = true;
			atRightEdge = true;
		} else if (displayRect.left >= 0) {
			dx = -displayRect.left;
			atLeftEdge = true;
			atRightEdge = false;
		} else if (displayRect.right <= viewWidth) {
			dx = viewWidth - displayRect.right;
			atLeftEdge = false;
			atRightEdge = true;
		} else {
			atLeftEdge = false;
			atRightEdge = false;
		}
		// Translation only, so the scale read by getScale is unchanged.
		suppMatrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a drawable there is nothing to zoom, so ImageView gets the event.
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		ViewParent parent = getParent();
		if (event.getAction() == MotionEvent.ACTION_DOWN && parent != null) {
			// The pager gets the gesture back in onDrag once the image is at an edge.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		// Both detectors see every event, and the view always consumes the gesture.
		tapDetector.onTouchEvent(event);
		touchDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// Drags during a pinch are ignored, so only the pinch focus moves the image.
		if (touchDetector.isScaling()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
		// At an edge a further drag that way pages the ViewPager instead.
		ViewParent parent = getParent();
		// A 1 px threshold ignores jitter. A rightward drag (dx > 0) at the left edge, or a
		// leftward one at the right edge, would only be pulled back by checkBounds, so the parent
		// is allowed to intercept.
		if (parent != null && ((atLeftEdge && dx >= 1F) || (atRightEdge && dx <= -1F))) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// No fling: the image stays where the finger leaves it.
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Clamped to 1..3: at scale 2.8 a factor of 1.2 gives 3.36, clamped to 3, so the posted
		// factor is 3/2.8 ≈ 1.07.
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
		// At a limit the target equals the scale and nothing is posted.
		if (target != scale) {
			suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
			applyMatrix();
		}
	}
}
