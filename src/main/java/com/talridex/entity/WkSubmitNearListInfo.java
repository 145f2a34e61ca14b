/*
 * Describes a nearby query: a point given as longitude then latitude, a distance and paging
 * values; the constructor takes lng before lat, so passing them in latitude-first order swaps the
 * point.
 */
package com.talridex.entity;

/**
 * Nearby list request (near/near_mapList.do).
 */
public class WkSubmitNearListInfo {
	
	private int userId;
	
	private double lng;
	
	private double lat;
	
	private int distance;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitNearListInfo(int userId, double lng, double lat, int distance,
			int pageIndex, int pageSize) {
		super();
		this.userId = userId;
		this.lng = lng;
		this.lat = lat;
		this.distance = distance;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
