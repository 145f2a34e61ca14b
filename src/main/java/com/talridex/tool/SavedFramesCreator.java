/*
 * Raw Parcelable.Creator used as SavedFrames.CREATOR; its Object methods delegate to typed helpers
 * that build a SavedFrames from a parcel or an empty array.
 */
package com.talridex.tool;

import android.os.Parcel;
import android.os.Parcelable;

class SavedFramesCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createSavedFrames(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newSavedFramesArray(size);
	}
	
	public SavedFrames createSavedFrames(Parcel src) {
		SavedFrames frames = new SavedFrames();
		frames.readFromParcel(src);
		return frames;
	}

	public SavedFrames[] newSavedFramesArray(int size) {
		return new SavedFrames[size];
	}



}
