/*
 * Runs a staged Wi-Fi check screen driven by a speed monitor and a LAN scan. initData fills the
 * two view queues and reads the current connection on a background thread; if there is one, it
 * starts the speed monitor with this fragment as callback. onSpeed fills the network detail rows
 * and, one second later, starts animateViews at step 0. Each drained queue triggers the next step:
 * step 0 reveals leftViews, step 1 starts the LAN scan, and the scan's completion reveals
 * rightViews as step 2. The scanned devices stay in a shared list that the device screen receives
 * on click.
 */
package com.garrolia.topline.components.wifi;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.home.ui.HomeActivity;
import com.garrolia.topline.components.speedtest.ApkDownloader;
import com.garrolia.topline.components.speedtest.DownloadProgressCallback;
import com.garrolia.topline.components.scan.DeviceInfo;
import com.garrolia.topline.components.scan.LanScanner;
import com.garrolia.topline.components.scan.NetworkUtils;
import com.garrolia.topline.databinding.SecurityCheckFragmentBinding;
import com.garrolia.topline.utils.EventIds;
import com.garrolia.wifi.WifiConnector;
import com.umeng.analytics.MobclickAgent;
import com.quanevik.appshelf.utils.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SecurityCheckFragment extends BaseFragment implements View.OnClickListener, DownloadProgressCallback {

    private SecurityCheckFragmentBinding binding;
    /**
     * Queue for step 1, filled in initData with the DNS, fishing and AP rows; animateViews removes
     * items as it goes, so after one pass it is empty.
     */
    private LinkedList<View> leftViews = new LinkedList<>();
    /**
     * Queue for step 2, holding only the device row, revealed after the LAN scan completes.
     */
    private LinkedList<View> rightViews = new LinkedList<>();
    /**
     * Devices appended on scan completion and passed to the device list screen in onClick.
     */
    private ArrayList<DeviceInfo> devices = new ArrayList<>();
    private WifiInfoWrapper wifiInfo;
    /**
     * Written on the io thread in initData and read later in onSpeed; the speed monitor that calls
     * onSpeed is started only when this was non-null.
     */
    private WifiInfo connectionInfo;

    public String getPageName() {
        return "safe";
    }


    /**
     * Scans from the address given by NetworkUtils.getWifiIp; results arrive through
     * deviceSearchCallback.
     */
    private void searchDevices() {
        LanScanner scanner = new LanScanner();
        scanner.setListener(deviceSearchCallback);
        scanner.startScan(NetworkUtils.getWifiIp(getHostActivity()));
    }

    /**
     * Only completion is handled; start and progress notifications are ignored.
     */
    private LanScanner.ScanListener deviceSearchCallback = new LanScanner.ScanListener() {
        @Override
        public void onScanStarted() {

        }

        @Override
        public void onProgress(int numFound) {

        }

        @Override
        public void onScanComplete(List<DeviceInfo> devices) {
            // Appends rather than replaces, so repeated scans in this fragment accumulate.
            SecurityCheckFragment.this.devices.addAll(devices);
            animateViews(rightViews, 2);
            // The shown count is the collected list size plus one: three scanned devices display
            // 4.
            binding.deviceCount.setText("发现" + (SecurityCheckFragment.this.devices.size() + 1) + "台设备连接此wifi");
        }
    };

    @Override
    public void onTestStart() {
    }

    // Reveals the views one after another; once the list is empty, moves on to the given check step.
    private void animateViews(final LinkedList<View> views, final int step) {
        if (views.size() == 0) {
            switch (step) {
                // Step 0 ends after the four detail rows: marks the first check done, shows the
                // second spinner and starts revealing leftViews as step 1.
                case 0:
                    ViewUtils.setVisibility(binding.firstProgress, View.INVISIBLE);
                    ViewUtils.setVisibility(binding.firstIcon, View.VISIBLE);

                    ViewUtils.setVisibility(binding.secondIcon, View.INVISIBLE);
                    ViewUtils.setVisibility(binding.secondProgress, View.VISIBLE);
                    binding.tips.setText("正常上网");
                    animateViews(leftViews, 1);

                    break;
                // Step 1 ends after the left rows: marks the second check done, shows the third
                // spinner and starts the LAN scan, whose completion re-enters with step 2.
                case 1:
                    ViewUtils.setVisibility(binding.secondProgress, View.INVISIBLE);
                    ViewUtils.setVisibility(binding.secondIcon, View.VISIBLE);
                    ViewUtils.setVisibility(binding.thirdProgress, View.VISIBLE);

                    ViewUtils.setVisibility(binding.thirdIcon, View.INVISIBLE);

                    searchDevices();

                    break;
                // Final step makes no further call, so the chain stops after showing the online
                // device entry, the fifth icon and the security test view.
                case 2:
                    ViewUtils.setVisibility(binding.thirdProgress, View.INVISIBLE);
                    ViewUtils.setVisibility(binding.thirdIcon, View.VISIBLE);

                    binding.onlineDevice.setVisibility(View.VISIBLE);
                    ViewUtils.setVisibility(binding.fifthIcon, View.VISIBLE);
                    ViewUtils.setVisibility(binding.securityTest, View.VISIBLE);

                    break;
            }
            return;
        }

        // Removing before animating advances the queue; the listener re-calls with the same, now
        // shorter, list.
        final View view = views.removeFirst();

        ViewUtils.show(view);

        // Slides down from one view height above its place while fading from 0 to 1; a 120 px view
        // starts at -120.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0);
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);

        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Chaining on end makes reveals sequential, so four views take about four seconds
                // at the 1000 ms duration set below.
                animateViews(views, step);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animSet.play(slideAnimator).with(fadeInAnimator);
        animSet.setDuration(1000);
        animSet.start();
    }

    @Override
    public void onProgress(double speed, double max, double min, int total, int sampleCount) {

    }

    /**
     * Fills the detail rows and queues them for step 0; SSID quotes are stripped, so a quoted Home
     * shows as Home.
     */
    @Override
    public void onSpeed(String speed) {
        binding.netSpeed.setText(speed);
        binding.wifiNameText.setText(connectionInfo.getSSID().replace("\"", ""));
        binding.signalStrengthText.setText(wifiInfo.getLevelStr());
        binding.securityTypeText.setText(wifiInfo.securityStr);
        final LinkedList<View> views = new LinkedList<>();
        views.add(binding.avgSpeedLayout);
        views.add(binding.ssidLayout);
        views.add(binding.signalStrengthLayout);
        views.add(binding.securityTypeLayout);
        // Waits one second before the first reveal, posted on the speed row so it runs on the main
        // thread.
        binding.avgSpeedLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateViews(views, 0);
            }
        }, 1000);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The same wrapper supplies signal and security text in onSpeed and is put in the bundle
        // for the device screen.
        wifiInfo = getActivity().getIntent().getParcelableExtra("wifiInfo");
    }

    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_security_check, container, false);
        return binding;
    }

    /**
     * Page timing is reported twice: StatisticsUtils pairs onStart with onStop, MobclickAgent
     * pairs onResume with onPause.
     */
    @Override
    public void onStart() {
        super.onStart();
        StatisticsUtils.pageStart(getActivity(), getPageName());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the devices text uses this fragment's onClick; the online device entry gets its own
        // listener below.
        binding.devicesText.setOnClickListener(this);
        leftViews.add(binding.dnsLayout);
        leftViews.add(binding.fishingLayout);
        leftViews.add(binding.apLayout);
        rightViews.add(binding.deviceLayout);
        binding.onlineDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), EventIds.safeStartOnline);
                // Finishes this screen and switches the home screen to page 1 through its static
                // instance.
                getActivity().finish();
                HomeActivity.instance.selectPage(1);
            }
        });
        // Connection info is read on the io scheduler. The speed monitor starts only when
        // connected; otherwise nothing is emitted and no stage ever runs. The emitted 0 starts the
        // speed monitor on the main thread, where its toast can show.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // No onCompleted is called in either branch, so the subscriber sees a single 0 or
                // nothing.
                connectionInfo = WifiConnector.getInstance().getConnectionInfo();
                if (connectionInfo != null) {
                    subscriber.onNext(0);
                }
            }
        }).compose(SchedulerTransformers.<Integer>ioMainTransformer()).compose(bindToLifecycle()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer result) {
                switch (result) {
                    case 0:
                        // Passes this fragment as the DownloadProgressCallback, so results come
                        // back through onSpeed.
                        new ApkDownloader().startSpeedMonitor(SecurityCheckFragment.this, getHostActivity());
                        break;
                }
            }
        });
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

    /**
     * Opens LanDeviceFragment with the network wrapper and the devices collected so far, which is
     * empty before the scan completes.
     */
    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(getActivity(), EventIds.safeCheckEquipment);
        Bundle bundle = new Bundle();
        bundle.putParcelable("wifiInfo", wifiInfo);
        bundle.putParcelableArrayList("list", devices);
        SingleFragmentActivity.start(getHostActivity(), bundle, "查看设备", LanDeviceFragment.class.getName(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
