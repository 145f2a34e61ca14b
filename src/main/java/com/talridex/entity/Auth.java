/*
 * A Parcelable value of one permission, made of two ints and two strings. writeToParcel writes
 * them and CREATOR reads them back in the same order to rebuild the object on the receiving side.
 */
package com.talridex.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 权限(模块下的一项操作权限); 经 Intent 以 Parcelable 列表传递
 */
public class Auth implements Parcelable {

	private int authId;
	private int moduleId;
	private String name;
	private String moduleName;

	/**
	 * CREATOR uses this no-argument constructor and then fills the fields directly.
	 */
	public Auth() {

	}

	public Auth(int authId, int moduleId, String name, String moduleName) {
		this.authId = authId;
		this.moduleId = moduleId;
		this.name = name;
		this.moduleName = moduleName;
	}

	public static final Parcelable.Creator<Auth> CREATOR = new Parcelable.Creator<Auth>() {

		@Override
		public Auth createFromParcel(Parcel source) {
			Auth auth = new Auth();
			// The reads must follow writeToParcel's order exactly (authId, moduleId, name,
			// moduleName); swapping two reads of the same type gives wrong values without any
			// error.
			auth.authId = source.readInt();
			auth.moduleId = source.readInt();
			auth.name = source.readString();
			auth.moduleName = source.readString();
			return auth;
		}

		@Override
		public Auth[] newArray(int size) {
			// Parcel calls this to size an Auth array when it reads a typed array.
			return new Auth[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means that no file descriptors are among the contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(authId);
		dest.writeInt(moduleId);
		dest.writeString(name);
		dest.writeString(moduleName);
	}

	public int getAuthId() {
		return authId;
	}

	public void setAuthId(int authId) {
		this.authId = authId;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
}
