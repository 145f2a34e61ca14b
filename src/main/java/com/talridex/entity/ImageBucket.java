/*
 * Groups image items under one bucket name, id and count.
 */
package com.talridex.entity;

import java.util.List;

public class ImageBucket {
	public List<ImageItem> imageList;
	public int count = 0;
	public String bucketName;

	public long bucketId;


}
