/*
 * Wraps a scanned Wi-Fi network as a list item: it is built from a ScanResult, sorted strongest
 * first by compareTo(), and passed between components as a Parcelable. getLevel() turns the signal
 * level into a 0 to 100 percentage, which both sorting and getLevelStr() use. equals() matches
 * entries by ssid when both have one, and otherwise by wifiType.
 */
package com.garrolia.library.entries;

import android.databinding.ObservableInt;
import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garrolia.wifi.WifiConnector;
import com.quanevik.appshelf.recycler.multitype.MultiTypeItem;

public class WifiInfoWrapper implements Parcelable,MultiTypeItem, Comparable<WifiInfoWrapper> {

	public static final int ITEM_INFO = 1;
	public static final int ITEM_DIVIDER = 2;
	public static final int ITEM_ADD = 3;

	public static final int TYPE_DIVIDER_FREE = -1;
	public static final int TYPE_DIVIDER_LOCK = -2;
	public static final int TYPE_ADD = -3;

	public static final int TYPE_FREE_LOCAL = 2;
	public static final int TYPE_FREE_NET = 3;
	public static final int TYPE_FREE_NONE = 1;
	public static final int TYPE_LOCK = 4;

	public static final int SHOW_NONE = 0;
	public static final int SHOW_LOCK = 1;
	public static final int SHOW_PROGRESS = 2;
	public static final int SHOW_CURRENT = 3;

	/**
	 * Replaced by the parcelled instance in the Parcel constructor; ObservableInt is itself
	 * Parcelable.
	 */
	@JsonIgnore public ObservableInt status = new ObservableInt(0);
	public String ssid;
	public String bssid;

	@JsonIgnore public int wifiType = TYPE_LOCK;
	@JsonIgnore public int type;
	@JsonIgnore public boolean isCurrent;
	@JsonIgnore public int level;
	@JsonIgnore public String passWord;
	@JsonIgnore public String encryptionMethod;
	@JsonIgnore public ScanResult scanResult;
	@JsonIgnore public String securityStr;

	@Override
	public int getItemType() {
		return type;
	}

	protected WifiInfoWrapper(Parcel in) {
		// The order must match writeToParcel() field for field; a mismatch misreads every later
		// value.
		status = in.readParcelable(ObservableInt.class.getClassLoader());
		type = in.readInt();
		wifiType = in.readInt();
		isCurrent = in.readByte() != 0;
		ssid = in.readString();
		bssid = in.readString();
		level = in.readInt();
		passWord = in.readString();
		encryptionMethod = in.readString();
		scanResult = in.readParcelable(ScanResult.class.getClassLoader());
		securityStr = in.readString();
	}

	/**
	 * 判断两个对象是否是同一个item。两者都有wifi名称时按名称比较，否则按wifiType比较
	 */
	@Override
	public boolean equals(Object obj) {

		if (obj instanceof WifiInfoWrapper) {
			WifiInfoWrapper info = (WifiInfoWrapper) obj;
			if (!TextUtils.isEmpty(info.ssid) && !TextUtils.isEmpty(ssid)) {
				return info.ssid.equals(ssid);
			}

		} else {
			return false;
		}

		// Reached only for another WifiInfoWrapper where either ssid is empty, so the cast holds;
		// two such entries are equal when their wifiType matches.
		return ((WifiInfoWrapper) obj).wifiType == wifiType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 得到wifi信号强度百分比
	 */
	public int getLevel() {
		// Maps level -90 to 0 and -50 to 100 across the 40-wide span between them. Example: -70
		// gives (90-70)*100/40 = 50; -95 gives -500/40 = -12, clamped to 0; -40 gives 125, clamped
		// to 100.
		int maxLevel = 90;
		int minLevel = 50;
		// Because of Math.abs, +70 and -70 give the same result.
		int percent = (maxLevel - Math.abs(level)) * 100 / (maxLevel - minLevel);
		return percent < 100 ? (percent <= 0 ? 0 : percent) : 100;
	}

	public String getLevelStr() {
		return getLevel() + "%";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(status, flags);
		dest.writeInt(type);
		dest.writeInt(wifiType);
		dest.writeByte((byte) (isCurrent ? 1 : 0));
		dest.writeString(ssid);
		dest.writeString(bssid);
		dest.writeInt(level);
		dest.writeString(passWord);
		dest.writeString(encryptionMethod);
		dest.writeParcelable(scanResult, flags);
		dest.writeString(securityStr);
	}

	public static final Creator<WifiInfoWrapper> CREATOR = new Creator<WifiInfoWrapper>() {
		@Override
		public WifiInfoWrapper createFromParcel(Parcel in) {
			return new WifiInfoWrapper(in);
		}

		@Override
		public WifiInfoWrapper[] newArray(int size) {
			return new WifiInfoWrapper[size];
		}
	};

	public WifiInfoWrapper() {
	}

	public static WifiInfoWrapper getWifiInfoWrapper(ScanResult scanResult) {
		// Only ssid, bssid, level, scanResult and securityStr are set; wifiType stays TYPE_LOCK
		// and type stays 0.
		WifiInfoWrapper wrapper = new WifiInfoWrapper();
		wrapper.ssid = scanResult.SSID;
		wrapper.bssid = scanResult.BSSID;
		wrapper.level = scanResult.level;
		wrapper.scanResult = scanResult;
		// The security text comes from the helper of the WifiConnector singleton.
		wrapper.securityStr = WifiConnector.getInstance().getSecurityHelper().getSecurity(scanResult);
		return wrapper;
	}

	@Override
	public int compareTo(WifiInfoWrapper o) {
		// A higher percentage sorts first; levels that both clamp to 100, such as -40 and -50,
		// compare as equal.
		return getLevel() > o.getLevel() ? -1 : (getLevel() < o.getLevel() ? 1 : 0);
	}

	public int showSwitchOff() {
		// The comparison expects the connected SSID wrapped in double quotes.
		return WifiConnector.getInstance().getConnectionInfo().getSSID().equals("\"" + ssid + "\"") ? View.VISIBLE : View.INVISIBLE;
	}
}
