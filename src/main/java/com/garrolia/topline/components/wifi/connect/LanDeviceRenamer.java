/*
 * Opens a rename screen for a LAN device: it logs an analytics event, then, unless the device's
 * remarks equal a fixed marker string, passes the DeviceInfo in a Bundle to SingleFragmentActivity
 * hosting DeviceRenameFragment.
 */
package com.garrolia.topline.components.wifi.connect;

import android.os.Bundle;
import android.view.View;

import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.topline.R;
import com.garrolia.topline.components.scan.DeviceInfo;
import com.garrolia.topline.components.wifi.DeviceRenameFragment;
import com.garrolia.topline.utils.EventIds;
import com.garrolia.topline.utils.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

public class LanDeviceRenamer {
    public static void startRename(View v, DeviceInfo deviceInfo) {
        MobclickAgent.onEvent(v.getContext(), EventIds.checkEquipmentRemark);

        // The event is logged before this check, so taps on the marker entry are counted too.
        // Remarks must be non-null here.
        if (deviceInfo.remarks.equals("本机"))
            return;

        Bundle bundle = new Bundle();
        bundle.putParcelable("LAN_DEVICE_INFO", deviceInfo);
        SingleFragmentActivity.start(v.getContext(), bundle, ResourceUtils.getString(R.string.edit_nick_name), DeviceRenameFragment.class.getName(), null);
    }
}
