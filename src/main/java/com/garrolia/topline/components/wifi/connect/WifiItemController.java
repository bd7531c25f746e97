/*
 * Handles taps in the WiFi list. A static entry opens the add-network screen, and an item tap
 * builds a WifiFunctionDialog for the tapped network and loads a function set into it. The current
 * network always loads set 0, and any other network loads its own wifiType only when that value
 * lies between TYPE_FREE_NONE and TYPE_LOCK.
 */
package com.garrolia.topline.components.wifi.connect;

import android.view.View;

import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.R;
import com.garrolia.topline.components.adapter.WifiListAdapter;
import com.garrolia.topline.components.wifi.AddWifiFragment;
import com.garrolia.topline.utils.EventIds;
import com.garrolia.topline.view.WifiFunctionDialog;
import com.umeng.analytics.MobclickAgent;

public class WifiItemController {
    private WifiListAdapter host;

    public WifiItemController(WifiListAdapter host) {
        this.host = host;
    }

    public static void openAddWifi(View v) {
        MobclickAgent.onEvent(v.getContext(), "wifi_add");
        SingleFragmentActivity.start(v.getContext(), null, "添加网络", AddWifiFragment.class.getName(), "");
    }

    public void onItemClick(View v, WifiInfoWrapper wifi) {
        MobclickAgent.onEvent(v.getContext(), EventIds.wifiNameList);

        WifiFunctionDialog functionDialog = new WifiFunctionDialog(v.getContext(), R.style.Dialog_Empty, wifi);

        // Checked before the range test, so the current network gets set 0 whatever its wifiType
        // is.
        if (wifi.isCurrent) {
            functionDialog.loadFunctions(0);
            functionDialog.show();
            return;
        }

        // An out-of-range type returns without showing anything, although the event has been
        // logged and the dialog object already built.
        if (wifi.wifiType < WifiInfoWrapper.TYPE_FREE_NONE || wifi.wifiType > WifiInfoWrapper.TYPE_LOCK) {
            return;
        }

        functionDialog.loadFunctions(wifi.wifiType);
        functionDialog.show();
    }
}
