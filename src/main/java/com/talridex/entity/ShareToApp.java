/*
 * Bundles the user name, title, text, image and link of an item to share; every value comes in
 * through the single constructor.
 */
package com.talridex.entity;

/**
 * 分享到第三方应用的内容
 */
public class ShareToApp {

	private String userName;
	private String title;
	private String content;
	private String image;
	private String url;

	/**
	 * Stores each argument as given, nulls included.
	 */
	public ShareToApp(String userName, String title, String content, String image, String url) {
		this.userName = userName;
		this.title = title;
		this.content = content;
		this.image = image;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
