/*
 * Parcelable.Creator that rebuilds MySpinnerView.SpinnerData from a Parcel through its Parcel
 * constructor; the raw-typed interface methods delegate to the typed versions.
 */
package com.talridex.widget;

import android.os.Parcel;
import android.os.Parcelable;

class SpinnerDataCreator implements android.os.Parcelable.Creator {

	SpinnerDataCreator() {
	}

	public Object createFromParcel(Parcel parcel) {
		return createSpinnerData(parcel);
	}

	public Object[] newArray(int i) {
		return newSpinnerDataArray(i);
	}

	public MySpinnerView.SpinnerData createSpinnerData(
			Parcel parcel) {
		return new MySpinnerView.SpinnerData(parcel);
	}

	/**
	 * Returns an array of i null elements.
	 */
	public MySpinnerView.SpinnerData[] newSpinnerDataArray(int i) {
		return new MySpinnerView.SpinnerData[i];
	}
}
