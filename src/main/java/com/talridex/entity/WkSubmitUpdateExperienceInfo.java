/*
 * Gathers every value of one experience edit, including image lists, video fields and three
 * product-type lists. Only the constructor writes the fields, and the five lists are kept as the
 * caller's own objects, not copies.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Experience update request.
 */
public class WkSubmitUpdateExperienceInfo {
	
	private int experienceId;
	
	private int userInfoId;
	
	private int typeId;
	
	private int areaId;
	
	private int type;
	
	private String title;
	
	private String content;
	
	private String address;
	
	private int status;
	
	private List<String> delImgList;
	
	private List<String> imgList;
	
	private String videoUrl;
	
	private String videoImageUrl;
	
	/**
	 * videoChanged is a plain int, and the constructor stores whatever number it is given.
	 */
	private int videoChanged;
	
	/**
	 * productTypeId, productTypeTagId and productTypeTagName are separate lists, and nothing here
	 * checks that their sizes or orders match.
	 */
	private List<Integer> productTypeId;
	
	private List<Integer> productTypeTagId;
	
	private List<String> productTypeTagName;
	
	/**
	 * There are seventeen positional arguments, and several of the same type sit next to each
	 * other (typeId, areaId and type; delImgList and imgList), so swapped arguments compile
	 * without any error.
	 */
	public WkSubmitUpdateExperienceInfo(int experienceId, int userInfoId,
			int typeId, int areaId, int type, String title, String content,
			String address, int status, List<String> delImgList,
			List<String> imgList, String videoUrl, String videoImageUrl,
			int videoChanged, List<Integer> productTypeId,
			List<Integer> productTypeTagId, List<String> productTypeTagName) {
		super();
		this.experienceId = experienceId;
		this.userInfoId = userInfoId;
		this.typeId = typeId;
		this.areaId = areaId;
		this.type = type;
		this.title = title;
		this.content = content;
		this.address = address;
		this.status = status;
		this.delImgList = delImgList;
		this.imgList = imgList;
		this.videoUrl = videoUrl;
		this.videoImageUrl = videoImageUrl;
		this.videoChanged = videoChanged;
		this.productTypeId = productTypeId;
		this.productTypeTagId = productTypeTagId;
		this.productTypeTagName = productTypeTagName;
	}

}
