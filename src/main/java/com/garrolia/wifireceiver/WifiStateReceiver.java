package com.garrolia.wifireceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.logging.printer.LogPrinter;
import com.garrolia.wifi.WifiConnector;
import com.garrolia.wifistate.WifiStateListener;

import java.util.LinkedList;
import java.util.List;

public class WifiStateReceiver extends BroadcastReceiver {

    private List<WifiStateListener> listeners;

    private WifiManager wifiManager;
    private LinkedList<SupplicantState> seenStates = new LinkedList<SupplicantState>();

    public WifiStateReceiver(List<WifiStateListener> listeners, WifiManager wifiManager) {
        this.listeners = listeners;
        this.wifiManager = wifiManager;
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        int wifiStateExtra;
        WifiInfo wifiInfo;
        String action = intent.getAction();

        wifiInfo = wifiManager.getConnectionInfo();

        if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {

            SupplicantState supl_state = ((SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE));
            LogPrinter.log("SupplicantState:" + supl_state);

            seenStates.add(supl_state);

            switch (supl_state) {
                case ASSOCIATING: {
                    for (WifiStateListener listener : listeners
                            ) {
                        listener.onAssociating(wifiInfo);
                    }
                    break;
                }

                case ASSOCIATED: {
                    for (WifiStateListener listener : listeners
                            ) {
                        listener.onSupplicantStateChanged(supl_state, wifiInfo);
                    }
                    break;
                }

                case GROUP_HANDSHAKE: {
                    for (WifiStateListener listener : listeners
                            ) {
                        listener.onSupplicantStateChanged(supl_state, wifiInfo);
                    }
                    break;
                }

                case FOUR_WAY_HANDSHAKE: {
                    for (WifiStateListener listener : listeners
                            ) {
                        listener.onSupplicantStateChanged(supl_state, wifiInfo);
                    }
                    break;
                }

                case AUTHENTICATING: {
                    for (WifiStateListener listener : listeners
                            ) {
                        listener.onSupplicantStateChanged(supl_state, wifiInfo);
                    }
                    break;
                }

                case COMPLETED:
                    // a handshake proves the password; an open network has none and completes once associated
                    if (seenStates.contains(SupplicantState.GROUP_HANDSHAKE) ||
                            seenStates.contains(SupplicantState.FOUR_WAY_HANDSHAKE) ||
                            seenStates.contains(SupplicantState.ASSOCIATED)) {

                        for (WifiStateListener listener : listeners
                                ) {
                            listener.onPasswordCorrect(wifiInfo);
                        }
                        LogPrinter.logFormat("密码正确！");
                        seenStates.clear();
                    }
                    break;

                case DISCONNECTED:

                    if (WifiConnector.getInstance().getState() == 3) {

                        for (WifiStateListener listener : listeners
                                ) {
                            listener.onPasswordWrong(wifiInfo);
                        }

                    }

                    if (WifiConnector.getInstance().getState() == 4) {
                        WifiConnector.getInstance().resetState();
                        break;
                    }
                    else if ((seenStates.contains(SupplicantState.ASSOCIATING) ||
                            seenStates.contains(SupplicantState.ASSOCIATED)) &&
                            WifiConnector.getInstance().getState() != 2) {

                        // disconnected after associating: the password was rejected
                        if (WifiConnector.getInstance().getState() == 1) {

                            for (WifiStateListener listener : listeners
                                    ) {
                                listener.onPasswordWrong(wifiInfo);
                            }
                            seenStates.clear();
                            LogPrinter.logFormat("密码错误！");
                            WifiConnector.getInstance().resetState();
                        }
                        break;
                    }

                    if (WifiConnector.getInstance().getState() == 2) {
                        for (WifiStateListener listener : listeners
                                ) {
                            listener.onDisconnected(wifiInfo);
                        }
                        seenStates.clear();
                        LogPrinter.logFormat("断开连接！");
                        WifiConnector.getInstance().resetState();
                    }


                    break;

                case SCANNING:
                    seenStates.clear();
                    break;
            }
        } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            wifiStateExtra = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            switch (wifiStateExtra) {
                case WifiManager.WIFI_STATE_ENABLED:
                    for (WifiStateListener stateListener : listeners) {
                        stateListener.onWifiEnabled();
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    for (WifiStateListener stateListener : listeners) {
                        stateListener.onWifiEnabling();
                    }
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    for (WifiStateListener stateListener : listeners) {
                        stateListener.onWifiDisabling();
                    }
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    for (WifiStateListener stateListener : listeners) {
                        stateListener.onWifiDisabled();
                    }
                    break;
            }
        }
    }
}
