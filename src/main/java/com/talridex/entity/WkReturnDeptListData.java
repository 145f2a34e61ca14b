/*
 * Pairs a status with a list of departments. Each Dept writes itself into an Android Parcel and is
 * rebuilt by its CREATOR, and both sides must handle the fields in the same order.
 */
package com.talridex.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class WkReturnDeptListData {

	private List<Dept> list;
	private StatusInfo statusInfo;

	public List<Dept> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	/**
	 * 部门; 经 Intent 以 Parcelable 传递
	 */
	public static class Dept implements Parcelable {

		private int deptId;
		private String name;
		private String imageUrl;
		private String createTime;
		private List<Auth> authList;

		public Dept() {

		}

		public Dept(int deptId, String name, String imageUrl, String createTime, List<Auth> authList) {
			this.deptId = deptId;
			this.name = name;
			this.imageUrl = imageUrl;
			this.createTime = createTime;
			this.authList = authList;
		}

		/**
		 * Reads back in exactly the order writeToParcel writes: the int id, then name, imageUrl
		 * and createTime, then the Auth list. Reordering either side shifts every later value, for
		 * example placing imageUrl into name.
		 */
		public static final Parcelable.Creator<Dept> CREATOR = new Parcelable.Creator<Dept>() {

			@Override
			public Dept createFromParcel(Parcel source) {
				Dept data = new Dept();
				data.deptId = source.readInt();
				data.name = source.readString();
				data.imageUrl = source.readString();
				data.createTime = source.readString();
				// Returns null when the writer recorded a null list, so a Dept sent without auths
				// comes back with a null authList, not an empty one.
				data.authList = source.createTypedArrayList(Auth.CREATOR);
				return data;
			}

			@Override
			public Dept[] newArray(int size) {
				return new Dept[size];
			}
		};

		@Override
		public int describeContents() {
			// 0 means the parcel holds no file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(deptId);
			dest.writeString(name);
			dest.writeString(imageUrl);
			dest.writeString(createTime);
			// Writes the list size and then each Auth, for example 2 followed by two entries; it
			// must stay the last write to match the last read.
			dest.writeTypedList(authList);
		}

		public int getDeptId() {
			return deptId;
		}

		public String getName() {
			return name;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getCreateTime() {
			return createTime;
		}

		public List<Auth> getAuthList() {
			return authList;
		}
	}
}
