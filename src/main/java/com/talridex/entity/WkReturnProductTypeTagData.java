/*
 * Response pairing a TypeTag list with a status block; TypeTag implements Parcelable by writing
 * and reading its four fields in one fixed order.
 */
package com.talridex.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class WkReturnProductTypeTagData {

	private List<TypeTag> list;
	private StatusInfo statusInfo;

	public List<TypeTag> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	/**
	 * 体验标签; 经 Intent 以 Parcelable 列表传递
	 */
	public static class TypeTag implements Parcelable {

		private int tagId;
		private String tagName;
		private int productTypeId;
		private String productTypeName;

		/**
		 * Needed by CREATOR, which builds an empty tag and then fills each field directly from the
		 * parcel.
		 */
		public TypeTag() {

		}

		public TypeTag(int tagId, String tagName, int productTypeId, String productTypeName) {
			this.tagId = tagId;
			this.tagName = tagName;
			this.productTypeId = productTypeId;
			this.productTypeName = productTypeName;
		}

		/**
		 * Reads fields in exactly the order writeToParcel writes them (int, string, int, string);
		 * reordering either side shifts every later value. For example, a tag written as 3, "a",
		 * 7, "b" reads back as tagId 3, tagName "a", productTypeId 7, productTypeName "b".
		 */
		public static final Parcelable.Creator<TypeTag> CREATOR = new Parcelable.Creator<TypeTag>() {

			@Override
			public TypeTag createFromParcel(Parcel source) {
				TypeTag data = new TypeTag();
				data.tagId = source.readInt();
				data.tagName = source.readString();
				data.productTypeId = source.readInt();
				data.productTypeName = source.readString();
				return data;
			}

			@Override
			public TypeTag[] newArray(int size) {
				return new TypeTag[size];
			}
		};

		/**
		 * Returning 0 declares that the parcel carries no file descriptors.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(tagId);
			dest.writeString(tagName);
			dest.writeInt(productTypeId);
			dest.writeString(productTypeName);
		}

		public int getTagId() {
			return tagId;
		}

		public String getTagName() {
			return tagName;
		}

		/**
		 * The only setter, so tagName is the one field that can change after construction or
		 * unparceling.
		 */
		public void setTagName(String tagName) {
			this.tagName = tagName;
		}

		public int getProductTypeId() {
			return productTypeId;
		}

		public String getProductTypeName() {
			return productTypeName;
		}
	}
}
