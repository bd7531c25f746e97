/*
 * Shows a signal gauge for the network passed in the host activity's intent, plus one joke from a
 * cached list. initView reads the network, posts run 200 ms later to start the gauge and a Wi-Fi
 * scan, and registers scanReceiver; the first scan broadcast moves the gauge to the matching
 * network's level or to 0. The joke comes from preferences or a built-in JSON list, chosen by a
 * static index that advances each time the view is set up, while a network fetch replaces the
 * cached list for later visits.
 */
package com.garrolia.topline.components.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.entries.JokeListResponse;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.library.lifecycle.HttpSubscriber;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.api.AppContext;
import com.garrolia.topline.databinding.FragmentSignalTestBinding;
import com.garrolia.wifi.WifiConnector;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Acts as its own Runnable so initView can post the gauge start on a view.
 */
public class SignalTestFragment extends BaseFragment implements Runnable {
    private FragmentSignalTestBinding binding;
    private WifiInfoWrapper wifiInfo;
    private IntentFilter scanFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    /**
     * Per-instance guard so only one broadcast is processed even if more scans arrive while
     * registered.
     */
    private boolean firstScan = true;
    /**
     * Parses the cached joke list and serializes the fetched one to the same preference key.
     */
    private ObjectMapper mapper = new ObjectMapper();

    public String getPageName() {
        return "signal";
    }

    /**
     * Copies name, BSSID and level from a scan result and computes the security label with the
     * connector's helper.
     */
    private WifiInfoWrapper toWifiInfo(ScanResult scanResult) {
        WifiInfoWrapper wifiInfoWrapper = new WifiInfoWrapper();
        wifiInfoWrapper.ssid = scanResult.SSID;
        wifiInfoWrapper.bssid = scanResult.BSSID;
        wifiInfoWrapper.level = scanResult.level;
        wifiInfoWrapper.scanResult = scanResult;
        wifiInfoWrapper.securityStr = WifiConnector.getInstance().getSecurityHelper().getSecurityStr(scanResult);
        return wifiInfoWrapper;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        wifiInfo = getActivity().getIntent().getParcelableExtra("wifiInfo");
        binding.wifiName.setText(wifiInfo.ssid);
        // Delays the gauge and scan by 200 ms; posting on the name view runs it on the main
        // thread.
        binding.wifiName.postDelayed(this, 200);
        // Paired with unregisterReceiver in onDestroyView. Removing either side breaks the other.
        getHostActivity().registerReceiver(scanReceiver, scanFilter);
        String jokeListStr = PreferenceUtils.getString(getHostActivity(), "JOKE_LIST");
        // An empty or missing preference means no list has been stored yet, so the built-in
        // two-item list is used.
        boolean first = TextUtils.isEmpty(jokeListStr);
        try {
            if (first) {
                jokeListStr = "[\"北京大学说：我们是北大的。\\n天津大学说：我们是天大的。\\n上海大学说：我们是上大的。\\n厦门大学说：你们聊，我先走了！\",\"问：去过什么地方旅游啊？\\n答：长城，黄河，南海，海南。\\n问：觉得这样地方怎么样?\\n答：长城很长，黄河很黄，南海很偏南，海南都是海。\"]";
            }
            // Jackson parses the JSON array into a raw list; any parse or cast failure goes to the
            // catch and leaves the joke text unset.
            ArrayList strings = mapper.readValue(jokeListStr, ArrayList.class);
            int count = strings.size();
            // Wraps around: with two jokes, successive visits show index 0, then 1, then at 2
            // reset and show the first again, leaving the index at 1.
            if(jokeIndex<count){
                binding.tvJoke.setText((CharSequence) strings.get(jokeIndex));
            }else{
                jokeIndex = 0;
                binding.tvJoke.setText((CharSequence) strings.get(0));
            }
            jokeIndex++;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fetched list is only stored, not shown, so it affects the joke on the next visit;
        // HTTP errors are ignored and the cached list stays.
        AppContext.getApiService().fetchFun().compose(SchedulerTransformers.<JokeListResponse>ioMainTransformer())
                .subscribe(new HttpSubscriber<JokeListResponse>() {
                    @Override
                    public void onSuccess(JokeListResponse jokeListResponse) {
                        try {
                            String dataList = mapper.writeValueAsString(jokeListResponse.dataList);
                            PreferenceUtils.put(getHostActivity(), "JOKE_LIST", dataList);
                            Logger.d("获取段子成功：" + jokeListResponse.dataList.toString());
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onHttpError(Response<JokeListResponse> response) {

                    }
                });
    }

    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_signal_test, container, false);
        return binding;
    }

    @Override
    public void onStart() {
        super.onStart();
        StatisticsUtils.pageStart(getActivity(), getPageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onStop() {
        super.onStop();
        StatisticsUtils.pageEnd(getActivity(), getPageName());
    }

    @Override
    public void onDestroyView() {
        getHostActivity().unregisterReceiver(scanReceiver);
        super.onDestroyView();
    }

    /**
     * Fills the gauge to 80 and animates it while the scan runs; scanReceiver then moves it to the
     * real value.
     */
    @Override
    public void run() {
        binding.progressBar.setProgress(80);
        binding.progressBar.startAnimation();
        WifiConnector.getInstance().startScan();
    }

    // Handles only the first scan result broadcast and shows the signal level of the current network.
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (firstScan) {
                firstScan = false;
                String action = intent.getAction();
                if (!action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                    return;
                }
                // Reads results from the connector rather than the intent; none at all drops the
                // gauge to 0.
                List<ScanResult> results = WifiConnector.getInstance().getScanResults();
                if (results == null || results.size() == 0) {
                    binding.progressBar.animateToProgress(0);
                    return;
                }
                for (ScanResult result : results) {
                    WifiInfoWrapper info = toWifiInfo(result);
                    // Matched by SSID only, so the first result with the same name wins; a null
                    // SSID in the passed network matches nothing and ends at 0.
                    if (wifiInfo.ssid != null && wifiInfo.ssid.equals(info.ssid)) {
                        binding.progressBar.animateToProgress(info.getLevel());
                        return;
                    }
                }
                binding.progressBar.animateToProgress(0);
            }
        }
    };

    /**
     * Static, so the position survives across instances for the life of the process, giving a
     * different joke on each visit.
     */
    private static int jokeIndex = 0;
}
