/*
 * Built once through its sixteen-argument constructor and never changed afterwards, since it has
 * no setters.
 */
package com.talridex.entity;

import java.util.List;

/**
 * New experience request (experience/experience_save.do).
 */
public class WKSubmitAddExperienceInfo {
	
	private int userInfoId;
	
	private int typeId;
	
	private int areaId;
	
	private int type;
	
	private String title;
	
	private String content;
	
	private String address;
	
	private int status;
	
	private String videoUrl;
	
	private List<String> imgList;
	
	private String videoImageUrl;
	
	private List<Integer> productTypeId;
	
	private List<Integer> productTypeTagId;
	
	private double lng;
	
	private double lat;
	
	private List<String> productTypeTagName;
	
	/**
	 * Arguments are positional and several share a type, so swapping typeId, areaId, type and
	 * status, or lng and lat, still compiles; keep call sites in this exact order.
	 */
	public WKSubmitAddExperienceInfo(int userInfoId, int typeId, int areaId,
			int type, String title, String content, String address, int status,
			String videoUrl, List<String> imgList, String videoImageUrl,
			List<Integer> productTypeId, List<Integer> productTypeTagId, double lng,
			double lat, List<String> productTypeTagName) {
		super();
		this.userInfoId = userInfoId;
		this.typeId = typeId;
		this.areaId = areaId;
		this.type = type;
		this.title = title;
		this.content = content;
		this.address = address;
		this.status = status;
		this.videoUrl = videoUrl;
		// The lists are stored as passed, not copied, so later changes the caller makes to them
		// show up here.
		this.imgList = imgList;
		this.videoImageUrl = videoImageUrl;
		this.productTypeId = productTypeId;
		this.productTypeTagId = productTypeTagId;
		this.lng = lng;
		this.lat = lat;
		this.productTypeTagName = productTypeTagName;
	}

}
