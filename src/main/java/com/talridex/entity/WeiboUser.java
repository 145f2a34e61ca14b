/*
 * Holds a Weibo user's profile image URL and screen name, using snake_case field names.
 */
package com.talridex.entity;

public class WeiboUser {

	private String profile_image_url;
	private String screen_name;

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getScreen_name() {
		return screen_name;
	}
}
