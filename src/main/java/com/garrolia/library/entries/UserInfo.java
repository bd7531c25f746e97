/*
 * Holds the signed-in user's profile as public fields and carries it between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor move the same five fields in one fixed
 * order, four strings and then the int.
 */
package com.garrolia.library.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * The signed-in user as the server answers it; bindingType 1 QQ, 2 WeChat, 3 both. Only the
 * public fields go into JSON (not Parcelable's getStability()).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
public class UserInfo implements Parcelable {

    public String userId;
    public String userName;
    public String iconUrl;
    public String birthday;
    public int bindingType;

    public UserInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
     * same place in both methods, or every field after it is read from the wrong slot.
     */
    protected UserInfo(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        iconUrl = in.readString();
        birthday = in.readString();
        bindingType = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild a UserInfo from a Parcel and to make typed
     * arrays.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(iconUrl);
        dest.writeString(birthday);
        dest.writeInt(bindingType);
    }
}
