/*
 * Holds one topic entry: its text, the forum name, a list of image URLs, and a video URL with its
 * cover image URL.
 */
package com.talridex.entity;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class TopicListData implements Serializable {

	private String content;
	private String forumName;
	/**
	 * Reads null rather than empty when no list was set.
	 */
	private List<String> imageUrl;
	private String videoImageUrl;
	private String videoUrl;

	public String getContent() {
		return content;
	}

	public String getForumName() {
		return forumName;
	}

	public List<String> getImageUrl() {
		return imageUrl;
	}

	public String getVideoImageUrl() {
		return videoImageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
