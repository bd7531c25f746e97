/*
 * Holds the wifi list as WifiInfoWrapper entries, with three item providers registered.
 * sortWifiList rebuilds a given list in place into a fixed section layout. onWifiConnected uses
 * findWifiBySsid and getCurrentWifi to move the current flag to the connected network, re-sort the
 * adapter's items and refresh the view. The isCurrent flag on the entries is the shared state;
 * getCurrentWifi returns only the first flagged entry, so that is the one onWifiConnected clears.
 */
package com.garrolia.topline.components.adapter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.library.holder.ViewHolders.BindingViewHolder;
import com.garrolia.topline.components.model.AddWifiAdapter;
import com.garrolia.topline.components.model.DividerAdapter;
import com.garrolia.topline.components.model.WifiItemProvider;
import com.garrolia.wifi.WifiConnector;
import com.quanevik.appshelf.ui.adapter.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiListAdapter extends MultiTypeAdapter<WifiInfoWrapper, BindingViewHolder> {

    public WifiListAdapter(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        addItemProvider(new WifiItemProvider(inflater));
        addItemProvider(new AddWifiAdapter(inflater));
        addItemProvider(new DividerAdapter(inflater));
    }

    /**
     * Rebuilt order: the current entry, the first title with its sorted members, the second title
     * with its sorted members, then the add-wifi entry. The current entry is taken out before its
     * type is checked, so it never also appears in a section. A section whose title is absent is
     * left out together with its members. Any type other than the three free types lands in the
     * second section. If a title or add entry occurs twice, the later one is kept and the earlier
     * is discarded.
     */
    public void sortWifiList(List<WifiInfoWrapper> list) {
        WifiInfoWrapper current = null;
        WifiInfoWrapper titleExists = null;
        WifiInfoWrapper titleLostWifi = null;
        WifiInfoWrapper addWifi = null;
        List<WifiInfoWrapper> exists = new ArrayList<>();
        List<WifiInfoWrapper> lostWifis = new ArrayList<>();
        // wifiType -1, -2 and -3 mark the two section titles and the add-wifi item
        for (WifiInfoWrapper wrapper : list) {
            if (wrapper.isCurrent) {
                current = wrapper;
            } else if (wrapper.wifiType == WifiInfoWrapper.TYPE_DIVIDER_FREE) {
                titleExists = wrapper;
            } else if (wrapper.wifiType == WifiInfoWrapper.TYPE_DIVIDER_LOCK) {
                titleLostWifi = wrapper;
            } else if (wrapper.wifiType == WifiInfoWrapper.TYPE_ADD) {
                addWifi = wrapper;
            } else if (wrapper.wifiType == WifiInfoWrapper.TYPE_FREE_LOCAL
                    || wrapper.wifiType == WifiInfoWrapper.TYPE_FREE_NET
                    || wrapper.wifiType == WifiInfoWrapper.TYPE_FREE_NONE) {
                exists.add(wrapper);
            } else {
                lostWifis.add(wrapper);
            }
        }
        list.clear();
        if (current != null) {
            list.add(current);
        }
        if (titleExists != null) {
            list.add(titleExists);
            Collections.sort(exists);
            list.addAll(exists);
        }
        if (titleLostWifi != null) {
            list.add(titleLostWifi);
            Collections.sort(lostWifis);
            list.addAll(lostWifis);
        }
        list.add(addWifi);
    }

    /**
     * Does nothing when the SSID is not in the list. Otherwise the entry is flagged current in
     * place of the earlier one, re-sorted to the top and the view refreshed.
     */
    public void onWifiConnected(WifiInfo wifiInfo) {
        WifiInfoWrapper found = findWifiBySsid(wifiInfo);
        if (found == null) {
            return;
        }
        // The old flag is cleared before the new one is set, so reconnecting to the network
        // already marked current leaves it current.
        WifiInfoWrapper previous = getCurrentWifi();
        if (previous != null) {
            previous.isCurrent = false;
            previous.status.set(WifiInfoWrapper.SHOW_NONE);
        }
        found.isCurrent = true;
        found.status.set(WifiInfoWrapper.SHOW_CURRENT);
        // Sorts the list getItems returns in place, which moves the newly flagged entry to the
        // top.
        sortWifiList(getItems());
        notifyItemsChanged();
    }

    /**
     * Returns the first entry whose normalized SSID exactly equals the WifiInfo SSID, or null;
     * entries with a null or empty SSID are skipped.
     */
    public WifiInfoWrapper findWifiBySsid(WifiInfo wifiInfo) {
        WifiInfoWrapper current = null;
        List<WifiInfoWrapper> list = getItems();
        for (WifiInfoWrapper wrapper : list) {
            if (TextUtils.isEmpty(wrapper.ssid)) {
                continue;
            }
            if (WifiConnector.normalizeSsid(wrapper.ssid).equals(wifiInfo.getSSID())) {
                current = wrapper;
                break;
            }
        }
        return current;
    }

    /**
     * A linear scan that returns the first entry flagged current, or null when none is.
     */
    public WifiInfoWrapper getCurrentWifi() {
        List<WifiInfoWrapper> list = getItems();
        WifiInfoWrapper current = null;
        for (WifiInfoWrapper wrapper : list) {
            if (wrapper.isCurrent) {
                current = wrapper;
                break;
            }
        }
        return current;
    }
}
