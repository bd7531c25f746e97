/*
 * Wraps one string so it can be bound as an observable value and passed in a Parcel or through
 * Java serialization. set notifies bound views through notifyChange, and the Parcel form writes
 * and reads back only the string.
 */
package com.garrolia.topline.utils;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ParcelableString extends BaseObservable implements Parcelable ,Serializable {

    static final long serialVersionUID = 1L;
    private String value;

    public ParcelableString() {
    }

    public ParcelableString(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String get() {
        return value;
    }

    public void set(String value) {
        // The check compares references, so setting an equal but separate string object still
        // notifies.
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    public static final Creator<ParcelableString> CREATOR =
            new Creator<ParcelableString>() {
                public ParcelableString createFromParcel(Parcel source) {
                    return new ParcelableString(source.readString());
                }
                public ParcelableString[] newArray(int size) {
                    return new ParcelableString[size];
                }
            };
}
