/*
 * Parcelable holder for a byte buffer together with a time value and a name.
 */
package com.talridex.tool;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedFrames implements Parcelable {
	byte[] data = null;
	
	long time = 0;
	
	String name = null;
	 int dataLength = 0;
	
	 public SavedFrames(){
		dataLength = 0;
		data = new byte[0];
		time = 0;
		name = null;
	}


	@Override
	public int describeContents() {
		return 0;
	}
	


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match readFromParcel.
		dest.writeLong(time);
		dest.writeInt(dataLength);
		dest.writeByteArray(data);
		dest.writeString(name);	
	}
	
	final void readFromParcel(Parcel src) {
		time = src.readLong();
		dataLength = src.readInt();
		// readByteArray needs an array of the written length, so dataLength must equal data.length
		// at write time.
		data = new byte[dataLength];
		src.readByteArray(data);
		name = src.readString();
	}
	public static final Parcelable.Creator<SavedFrames> CREATOR = new SavedFramesCreator();

}
