/*
 * Holds a map rectangle as four microdegree ints stored exactly as passed. Nothing checks that the
 * right-top corner really lies above and to the right of the left-bottom corner. The edge getters
 * and the two corner builders only recombine these four values.
 */
package com.talridex.tool;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图上的矩形范围（微度，度 x 1e6）
 * 构造参数依次为右上角纬度、右上角经度、左下角纬度、左下角经度。
 */
public class GeoBounds {

	private int rightTopLat;
	private int rightTopLng;
	private int leftBottomLat;
	private int leftBottomLng;

	public GeoBounds(int rightTopLat, int rightTopLng, int leftBottomLat, int leftBottomLng) {
		this.rightTopLat = rightTopLat;
		this.rightTopLng = rightTopLng;
		this.leftBottomLat = leftBottomLat;
		this.leftBottomLng = leftBottomLng;
	}

	public int getRightTopLat() {
		return rightTopLat;
	}

	public int getRightTopLng() {
		return rightTopLng;
	}

	public int getLeftBottomLat() {
		return leftBottomLat;
	}

	public int getLeftBottomLng() {
		return leftBottomLng;
	}

	public int getTopLatitude() {
		return rightTopLat;
	}

	public int getLeftLongitude() {
		return leftBottomLng;
	}

	public int getRightLongitude() {
		return rightTopLng;
	}

	/** 左上角：上边纬度、左边经度 */
	public GeoPoint getTopLeft() {
		// Right-top (40000000, 117000000) with left-bottom (39000000, 116000000) gives the
		// top-left point (40000000, 116000000).
		return new GeoPoint(rightTopLat, leftBottomLng);
	}

	/** 右下角：下边纬度、右边经度 */
	public GeoPoint getBottomRight() {
		return new GeoPoint(leftBottomLat, rightTopLng);
	}
}
