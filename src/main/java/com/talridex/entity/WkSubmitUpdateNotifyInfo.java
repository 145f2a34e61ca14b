/*
 * Holds one notice edit: the user, the notice id, the text and two image lists. The constructor
 * keeps both lists as the caller's own objects, so changing them after construction changes this
 * request too.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Notice update request (merchant/merchant_updateNotify.do).
 */
public class WkSubmitUpdateNotifyInfo {
	
	private int userId;
	
	private int notifyId;
	
	private String content;
	
	private List<String> imgList;
	
	private List<String> delImgList;
	
	public WkSubmitUpdateNotifyInfo(int userId, int notifyId, String content,
			List<String> imgList, List<String> delImgList) {
		super();
		this.userId = userId;
		this.notifyId = notifyId;
		this.content = content;
		this.imgList = imgList;
		this.delImgList = delImgList;
	}

}
