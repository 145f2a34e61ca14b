package com.talridex.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for LockPatternView.SavedState: rebuilds an instance through its Parcel constructor and
 * allocates arrays of the requested size.
 */
class SavedStateCreator implements Parcelable.Creator<LockPatternView.SavedState> {
    public LockPatternView.SavedState createFromParcel(Parcel in) {
        return new LockPatternView.SavedState(in);
    }

    public LockPatternView.SavedState[] newArray(int size) {
        return new LockPatternView.SavedState[size];
    }
}
