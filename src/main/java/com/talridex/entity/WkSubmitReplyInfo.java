/*
 * Holds the target id, the replying user-info id and the content, plus the user-info id and name
 * of the person being replied to.
 */
package com.talridex.entity;

/**
 * Reply request (experience/experience_saveReplay.do); targetId is the id of what is replied to.
 */
public class WkSubmitReplyInfo {
	
	private int targetId;
	
	private int userInfoId;
	
	private String content;
	
	/**
	 * replyUserInfoId and replyUserName are stored separately, so nothing keeps the name in step
	 * with the id.
	 */
	private int replyUserInfoId;
	
	private String replyUserName;
	
	public WkSubmitReplyInfo(int targetId, int userInfoId, String content,
			int replyUserInfoId, String replyUserName) {
		super();
		this.targetId = targetId;
		this.userInfoId = userInfoId;
		this.content = content;
		this.replyUserInfoId = replyUserInfoId;
		this.replyUserName = replyUserName;
	}

}
