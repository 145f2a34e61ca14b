/*
 * Pairs a list of user ids with one message text.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Push message request for iOS users (im/im_iosPushMessage.do).
 */
public class WkSubmitIOSPushMessageInfo {
	
	/**
	 * The caller's list is kept by reference, not copied, so later changes to it show in this
	 * request.
	 */
	private List<Integer> userIds;
	
	private String message;
	
	public WkSubmitIOSPushMessageInfo(List<Integer> userIds, String message) {
		super();
		this.userIds = userIds;
		this.message = message;
	}

}
