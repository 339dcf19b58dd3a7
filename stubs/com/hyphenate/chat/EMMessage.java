/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: an IM message (its
 * class name keys the launch extra, which carries it as a Parcelable).
 */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class EMMessage implements Parcelable {

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            return new EMMessage();
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so an unparcelled message is empty, unlike the real one.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
