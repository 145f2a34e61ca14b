/*
 * Holds the target id, the replier's user-info id, the text and a user type, plus the id and name
 * of the user being replied to.
 */
package com.talridex.entity;

/**
 * Discussion reply request (topic/topic_saveReply.do); targetId is the id of what is replied to.
 */
public class WkSubmitSaveReplyInfo {
	
	private int targetId;
	
	private int userInfoId;
	
	private String content;
	
	private int userType;
	
	/**
	 * replyUserInfoId and replyUserName are separate values, and the constructor does not keep
	 * them in step.
	 */
	private int replyUserInfoId;
	
	private String replyUserName;
	
	public WkSubmitSaveReplyInfo(int targetId, int userInfoId, String content,
			int userType, int replyUserInfoId, String replyUserName) {
		super();
		this.targetId = targetId;
		this.userInfoId = userInfoId;
		this.content = content;
		this.userType = userType;
		this.replyUserInfoId = replyUserInfoId;
		this.replyUserName = replyUserName;
	}

}
