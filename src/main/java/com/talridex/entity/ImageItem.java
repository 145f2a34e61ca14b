/*
 * Mutable entry for one local album image, filled through setters; selected is the only flag and
 * starts false.
 */
package com.talridex.entity;

/**
 * 本地相册中的一张图片
 */
public class ImageItem {

	private String imagePath;
	private long time;
	private boolean selected;
	/**
	 * bucketId is a long while imageId is a String, so the two identifiers are not
	 * interchangeable.
	 */
	private long bucketId;
	private String imageId;
	private String thumbnailPath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setBucketId(long bucketId) {
		this.bucketId = bucketId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
}
