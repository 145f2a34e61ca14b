/*
 * Draws a scanner viewfinder over the camera preview, using the framing rectangle from
 * ScanCameraManager. Everything outside the frame is darkened. Inside, a result bitmap is shown if
 * present; otherwise a laser bitmap steps downward, eight corner bars are drawn and candidate
 * points appear. Points added through addPossibleResultPoint are drawn full size on one frame,
 * then at half size and half opacity on the next, then dropped. While no result is shown, the
 * frame area is redrawn every 100 ms.
 */
package com.talridex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.talridex.activity.R;
import com.talridex.camera.ScanCameraManager;

import java.util.Collection;
import java.util.HashSet;

public final class ErcodeScanView extends View {

	private static final long ANIMATION_DELAY = 100L;
	private static final int CURRENT_POINT_OPACITY = 0xFF;
	private static final int POINT_SIZE = 6;

	private Paint paint;
	private Bitmap laserBitmap;
	private final int maskColor;
	private final int resultMaskColor;
	private final int cornerColor;
	private final int pointColor;
	private int scanLineTop;
	private int scanLineBottom;
	private int laserWidth;
	private int laserHeight;
	private Rect laserSrcRect;
	private Rect scanLineRect;

	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> previousResultPoints;
	private final int[] alphaWave = { 0, 64, 128, 192, 255, 192, 128, 64 };
	private final int maxAlpha = 0xff;
	private final int scanStepSize = 5;
	private final int laserRange = 5;
	private final int dotRadius = 5;

	private boolean frameInitialized;

	private Bitmap resultBitmap;

	public ErcodeScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		Resources resources = getResources();
		laserBitmap = BitmapFactory.decodeResource(resources,
				R.drawable.wk_ercode_scan_laser_32x448);
		laserWidth = laserBitmap.getWidth();
		laserHeight = laserBitmap.getHeight();
		laserSrcRect = new Rect(0, 0, laserWidth, laserHeight);
		maskColor = resources.getColor(R.color.wk_ercode_viewfinder_mask);
		resultMaskColor = resources
				.getColor(R.color.wk_ercode_result_view_mask);
		cornerColor = resources.getColor(R.color.wk_ercode_viewfinder_corner);
		pointColor = resources.getColor(R.color.wk_ercode_viewfinder_point);
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = ScanCameraManager.getInstance().getFramingRect();
		if (null != frame) {

			// The scan line range comes from the first non-null frame only.
			if (!frameInitialized) {
				frameInitialized = true;
				scanLineTop = frame.top;
				scanLineBottom = frame.bottom;
			}

			int width = canvas.getWidth();
			int height = canvas.getHeight();

			paint.setColor(null != resultBitmap ? resultMaskColor : maskColor);
			canvas.drawRect(0, 0, width, frame.top, paint);
			// Four bands cover the areas above, left of, right of and below the frame; the +1
			// offsets leave the frame's right column and bottom row unmasked.
			canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
			canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
					paint);
			canvas.drawRect(0, frame.bottom + 1, width, height, paint);

			if (null != resultBitmap) {
				paint.setAlpha(255);
				canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
			} else {

				// The line moves 5px per draw and wraps to the top; a 400px-tall frame takes 80
				// draws, about 8 seconds. It is drawn laserHeight tall from scanLineTop, so it can
				// extend below the frame.
				scanLineTop += scanStepSize;
				if (scanLineTop >= frame.bottom) {
					scanLineTop = frame.top;
				}
				scanLineRect = new Rect(frame.left, scanLineTop, frame.right,
						scanLineTop + laserHeight);
				canvas.drawBitmap(laserBitmap, laserSrcRect, scanLineRect, null);

				paint.setColor(cornerColor);
				// Each corner is an L of two bars, 10px thick and 50px long, inset 15px from the
				// frame; the sizes are raw pixels.
				canvas.drawRect(frame.left + 15, frame.top + 15, frame.left + 10
						+ 15, frame.top + 50 + 15, paint);
				canvas.drawRect(frame.left + 15, frame.top + 15, frame.left + 50
						+ 15, frame.top + 10 + 15, paint);
				canvas.drawRect(frame.right - 10 - 15, frame.top + 15, frame.right
						+ 1 - 15, frame.top + 50 + 15, paint);
				canvas.drawRect(frame.right - 50 - 15, frame.top + 15,
						frame.right - 15, frame.top + 10 + 15, paint);
				canvas.drawRect(frame.left + 15, frame.bottom - 49 - 15, frame.left
						+ 10 + 15, frame.bottom + 1 - 15, paint);
				canvas.drawRect(frame.left + 15, frame.bottom - 10 - 15,
						frame.left + 50 + 15, frame.bottom + 1 - 15, paint);
				canvas.drawRect(frame.right - 10 - 15, frame.bottom - 49 - 15,
						frame.right + 1 - 15, frame.bottom + 1 - 15, paint);
				canvas.drawRect(frame.right - 50 - 15, frame.bottom - 10 - 15,
						frame.right - 15, frame.bottom + 1 - 15, paint);

				// The current set is swapped for a new empty one, so points added after this go
				// into the next frame's set, and the drawn set becomes the previous one.
				Collection<ResultPoint> currentPossible = possibleResultPoints;
				Collection<ResultPoint> currentLast = previousResultPoints;
				if (currentPossible.isEmpty()) {
					previousResultPoints = null;
				} else {
					possibleResultPoints = new HashSet<ResultPoint>(5);
					previousResultPoints = currentPossible;
					paint.setAlpha(CURRENT_POINT_OPACITY);
					paint.setColor(pointColor);
					for (ResultPoint point : currentPossible) {
						canvas.drawCircle(frame.left + point.getX(), frame.top
								+ point.getY(), POINT_SIZE, paint);
					}
				}
				if (currentLast != null) {
					// Previous points fade to half opacity and a 3px radius.
					paint.setAlpha(CURRENT_POINT_OPACITY / 2);
					paint.setColor(pointColor);
					for (ResultPoint point : currentLast) {
						canvas.drawCircle(frame.left + point.getX(), frame.top
								+ point.getY(), POINT_SIZE / 2, paint);
					}
				}

				// Only the frame region is invalidated, so the animation does not repaint the mask
				// outside it.
				postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
						frame.right, frame.bottom);
			}
		}
	}

	/**
	 * Triggers a full redraw, and with no result bitmap the laser animation resumes.
	 */
	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}
}
