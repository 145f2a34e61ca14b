/*
 * Holds one video path, exposed only through a getter.
 */
package com.talridex.entity;

public class LocalVideo {

	private String path;

	public String getPath() {
		return path;
	}
}
