/*
 * Gathers client data sent at start-up: user id, platform, mobile, imei, imsi, coordinates,
 * version string, tag ids and channel id.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Start-up request (index/index_start.do).
 */
public class WkSubmitStartInfo {
	
	private int userId;
	
	private int platform;
	
	private String mobile;
	
	private String imei;
	
	private String imsi;
	
	/**
	 * Longitude is stored before latitude, and the constructor takes them in that order.
	 */
	private double lng;
	
	private double lat;
	
	private String version;
	
	/**
	 * The tag id list is kept by reference, not copied.
	 */
	private List<Integer> tagId;
	
	private int channelId;
	
	public WkSubmitStartInfo(int userId, int platform, String mobile, String imei,
			String imsi, double lng, double lat, String version,
			List<Integer> tagId, int channelId) {
		super();
		this.userId = userId;
		this.platform = platform;
		this.mobile = mobile;
		this.imei = imei;
		this.imsi = imsi;
		this.lng = lng;
		this.lat = lat;
		this.version = version;
		this.tagId = tagId;
		this.channelId = channelId;
	}

}
