/*
 * A lazily created singleton that works out the scan viewfinder rectangle from the system display
 * metrics and keeps it for later calls. Both methods are synchronized, so concurrent first calls
 * build one instance and one rectangle.
 */
package com.talridex.camera;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 扫码相机管理（单例）
 * 给出屏幕中间的取景框：边长为屏幕短边的 5/8，居中
 */
public class ScanCameraManager {

	private static ScanCameraManager instance;

	private Rect framingRect;

	private ScanCameraManager() {
	}

	public static synchronized ScanCameraManager getInstance() {
		if (instance == null) {
			instance = new ScanCameraManager();
		}
		return instance;
	}

	/**
	 * 取景框在屏幕上的位置（像素）
	 */
	public synchronized Rect getFramingRect() {
		// Computed once; a later rotation or size change does not update the cached rectangle.
		if (framingRect == null) {
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			if (width <= 0 || height <= 0) {
				// Null is returned and nothing is cached, so a later call tries again.
				return null;
			}
			// For a 1080×1920 screen, side = 1080*5/8 = 675, left = (1080-675)/2 = 202 and top =
			// (1920-675)/2 = 622, giving Rect(202, 622, 877, 1297).
			int side = Math.min(width, height) * 5 / 8;
			int left = (width - side) / 2;
			int top = (height - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}
}
