/*
 * Pairs a group letter with an id, a title, a tip and an image URL.
 */
package com.talridex.entity;

/**
 * 话题标题列表的一行(letter 为分组标题, tip 为提示)
 */
public class TopicTitleInfo {

	private String letter;
	private int id;
	private String title;
	private String tip;
	private String imageUrl;

	public TopicTitleInfo() {

	}

	public TopicTitleInfo(String letter, int id, String title, String tip, String imageUrl) {
		this.letter = letter;
		this.id = id;
		this.title = title;
		this.tip = tip;
		this.imageUrl = imageUrl;
	}

	public String getLetter() {
		return letter;
	}

	/**
	 * The only setter, so the group letter can be reassigned after construction while the other
	 * fields stay as built.
	 */
	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getTitle() {
		return title;
	}

	public String getTip() {
		return tip;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
