/*
 * Holds one host found by the LAN scan so it can travel in a Parcel and appear in a multi-type
 * list. LanScanner sets ipAddress when the host answers, then macAddress and manufacturer once
 * every probe has finished. getIcon turns the manufacturer string into a drawable resource id.
 */
package com.garrolia.topline.components.scan;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrolia.topline.R;
import com.quanevik.appshelf.recycler.multitype.MultiTypeItem;

public class DeviceInfo implements Parcelable, MultiTypeItem {
    public String  ipAddress;
    public String macAddress;
    public String manufacturer;
    public String nickName;
    /**
     * Starts as a fixed default text. It is not written to the Parcel, so an unparcelled copy gets
     * this default again.
     */
    public String remarks = "备注";
    public int textColor;

    public DeviceInfo() {
    }

    public DeviceInfo(String ipAddress, String macAddress) {
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected DeviceInfo(Parcel in) {
        ipAddress = in.readString();
        macAddress = in.readString();
        manufacturer = in.readString();
        nickName = in.readString();
        textColor = in.readInt();
    }

    public String getIpStr() {
        // A null ipAddress gives "IP: null".
        return "IP: " + ipAddress;
    }

    /**
     * manufacturer must be non-null, because a switch on a null String throws
     * NullPointerException. Matching is exact and case-sensitive; any other name, including the
     * fallback string MacVendorLookup returns for unknown prefixes, maps to icon_unknow.
     */
    public int getIcon() {
        int icon;
        switch (manufacturer) {
            case "华为":
                icon = R.mipmap.icon_huawei;
                break;
            case "中兴":
                icon = R.mipmap.icon_zte;
                break;
            case "小米":
                icon = R.mipmap.icon_xiaomi;
                break;
            case "联想":
                icon = R.mipmap.icon_lenovo;
                break;
            case "三星":
                icon = R.mipmap.icon_sansung;
                break;
            case "苹果":
                icon = R.mipmap.icon_apple;
                break;
            case "索尼":
                icon = R.mipmap.icon_sony;
                break;
            case "OPPO":
                icon = R.mipmap.icon_oppo;
                break;
            case "vivo":
                icon = R.mipmap.icon_vivo;
                break;
            case "锤子":
                icon = R.mipmap.icon_cuizi;
                break;
            case "宏碁":
                icon = R.mipmap.icon_acer;
                break;
            case "诺基亚":
                icon = R.mipmap.icon_nokia;
                break;
            case "TCL":
                icon = R.mipmap.icon_tcl;
                break;
            case "360":
                icon = R.mipmap.icon_360;
                break;
            case "华硕":
                icon = R.mipmap.icon_asus;
                break;
            case "酷派":
                icon = R.mipmap.icon_coolpad;
                break;
            case "海尔":
                icon = R.mipmap.icon_haier;
                break;
            case "方正":
                icon = R.mipmap.icon_founder;
                break;
            case "海信":
                icon = R.mipmap.icon_hisense;
                break;
            case "金立":
                icon = R.mipmap.icon_jingli;
                break;
            case "惠普":
                icon = R.mipmap.icon_hp;
                break;
            case "戴尔":
                icon = R.mipmap.icon_dell;
                break;
            case "魅族":
                icon = R.mipmap.icon_meizu;
                break;
            default:
                icon = R.mipmap.icon_unknow;
                break;
        }
        return icon;
    }

    @Override
    public int getItemType() {
        // Every DeviceInfo reports the same item type, so one provider handles all rows.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ipAddress);
        dest.writeString(macAddress);
        dest.writeString(manufacturer);
        dest.writeString(nickName);
        dest.writeInt(textColor);
    }

    /**
     * Required by Parcelable: rebuilds an instance through the Parcel constructor and allocates
     * typed arrays for batches.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
