/*
 * Carries an app's package, version name and code, category id and app id, and can be passed in a
 * Parcel.
 */
package com.garrolia.library.entries;

import android.os.Parcel;
import android.os.Parcelable;

public class Target implements Parcelable {

    public String pkg;
    public String versionName;
    public int versionCode;
    public int categoryId;
    public long appId;

    public Target() {
    }


    /**
     * Reads in the same order that writeToParcel() writes; changing one order without the other
     * shifts every later field.
     */
    protected Target(Parcel in) {
        pkg = in.readString();
        versionName = in.readString();
        versionCode = in.readInt();
        categoryId = in.readInt();
        appId = in.readLong();
    }

    /**
     * Required by Parcelable; newArray() returns an array of nulls.
     */
    public static final Creator<Target> CREATOR = new Creator<Target>() {
        @Override
        public Target createFromParcel(Parcel in) {
            return new Target(in);
        }

        @Override
        public Target[] newArray(int size) {
            return new Target[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because nothing here holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkg);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeInt(categoryId);
        dest.writeLong(appId);
    }

}
