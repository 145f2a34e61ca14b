/*
 * Wraps one topic title string, set by the constructor and never changed.
 */
package com.talridex.entity;

/**
 * Topic basic info request (topic/topic_basicInfo.do).
 */
public class WkSubmitTopicBasicInfo {
	
	private String topicTitle;
	
	public WkSubmitTopicBasicInfo(String topicTitle) {
		super();
		this.topicTitle = topicTitle;
	}

}
