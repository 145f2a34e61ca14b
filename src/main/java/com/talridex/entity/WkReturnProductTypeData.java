/*
 * Response holding a two-level product type tree plus a status block: each WkProductType carries
 * its own childList of WkProductTypeChild entries. Both nested types are Serializable, so entries
 * can be passed around as Serializable values.
 */
package com.talridex.entity;

import java.io.Serializable;
import java.util.List;

public class WkReturnProductTypeData {

	private List<WkProductType> list;
	private StatusInfo statusInfo;

	public List<WkProductType> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	/**
	 * Serializing a node also serializes its childList, so the child type must be Serializable
	 * too, which WkProductTypeChild is; the annotation only silences the missing serialVersionUID
	 * warning.
	 */
	@SuppressWarnings("serial")
	public static class WkProductType implements Serializable {

		private List<WkProductTypeChild> childList;
		private String imageUrl;
		private String name;
		private int productId;

		public List<WkProductTypeChild> getChildList() {
			return childList;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getName() {
			return name;
		}

		public int getProductId() {
			return productId;
		}
	}

	@SuppressWarnings("serial")
	public static class WkProductTypeChild implements Serializable {

		private String description;
		private String imageUrl;
		private String name;
		private int productId;

		public String getDescription() {
			return description;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getName() {
			return name;
		}

		public int getProductId() {
			return productId;
		}
	}
}
