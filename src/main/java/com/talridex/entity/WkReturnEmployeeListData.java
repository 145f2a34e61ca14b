/*
 * Pairs a status with a list of employees. Each Employee writes itself into an Android Parcel and
 * is rebuilt by its CREATOR, with both sides walking the same field order; authList is the only
 * field that can change after construction.
 */
package com.talridex.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class WkReturnEmployeeListData {

	private List<Employee> list;
	private StatusInfo statusInfo;

	public List<Employee> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	/**
	 * 员工; 经 Intent 以 Parcelable 传递
	 */
	public static class Employee implements Parcelable {

		private int employeeId;
		private int userId;
		private String phone;
		private String name;
		private String nickname;
		private String duty;
		private String headImage;
		private String createTime;
		private List<Auth> authList;

		public Employee() {

		}

		public Employee(int employeeId, int userId, String phone, String name, String nickname, String duty, String headImage, String createTime, List<Auth> authList) {
			this.employeeId = employeeId;
			this.userId = userId;
			this.phone = phone;
			this.name = name;
			this.nickname = nickname;
			this.duty = duty;
			this.headImage = headImage;
			this.createTime = createTime;
			this.authList = authList;
		}

		/**
		 * Reads two ints (employeeId, then userId), six strings and then the Auth list, mirroring
		 * writeToParcel. Both ids are ints, so swapping their order on one side would still
		 * compile and silently exchange them.
		 */
		public static final Parcelable.Creator<Employee> CREATOR = new Parcelable.Creator<Employee>() {

			@Override
			public Employee createFromParcel(Parcel source) {
				Employee data = new Employee();
				data.employeeId = source.readInt();
				data.userId = source.readInt();
				data.phone = source.readString();
				data.name = source.readString();
				data.nickname = source.readString();
				data.duty = source.readString();
				data.headImage = source.readString();
				data.createTime = source.readString();
				// Rebuilds each entry through Auth.CREATOR, so Auth must stay Parcelable; a list
				// written as null comes back as null.
				data.authList = source.createTypedArrayList(Auth.CREATOR);
				return data;
			}

			@Override
			public Employee[] newArray(int size) {
				return new Employee[size];
			}
		};

		@Override
		public int describeContents() {
			// 0 means the parcel carries no file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(employeeId);
			dest.writeInt(userId);
			dest.writeString(phone);
			dest.writeString(name);
			dest.writeString(nickname);
			dest.writeString(duty);
			dest.writeString(headImage);
			dest.writeString(createTime);
			// Writes the list length followed by each Auth; this must stay the last write,
			// matching the last read in createFromParcel.
			dest.writeTypedList(authList);
		}

		public int getEmployeeId() {
			return employeeId;
		}

		public int getUserId() {
			return userId;
		}

		public String getPhone() {
			return phone;
		}

		public String getName() {
			return name;
		}

		public String getNickname() {
			return nickname;
		}

		public String getDuty() {
			return duty;
		}

		public String getHeadImage() {
			return headImage;
		}

		public String getCreateTime() {
			return createTime;
		}

		public List<Auth> getAuthList() {
			return authList;
		}

		/**
		 * Replaces the list reference; the caller's list is kept rather than copied, so later
		 * edits to it show up here.
		 */
		public void setAuthList(List<Auth> authList) {
			this.authList = authList;
		}
	}
}
