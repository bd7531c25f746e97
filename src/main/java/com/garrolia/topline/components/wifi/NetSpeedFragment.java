/*
 * Runs and shows a download speed test: initView starts an ApkDownloader monitor that reports back
 * through the DownloadProgressCallback methods, and the start button toggles between stopping a
 * run and starting a fresh one. onProgress updates the min, max, current and average readouts and
 * the arc, and onSpeed shows the average as the final figure. A network listener registered in
 * onCreate stops the monitor when the connection is no longer Wi-Fi, and onPause stops it too.
 */
package com.garrolia.topline.components.wifi;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.library.recevier.SystemBroadcastReceiver;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.speedtest.ApkDownloader;
import com.garrolia.topline.components.speedtest.DownloadProgressCallback;
import com.garrolia.topline.databinding.NetSpeedBinding;
import com.garrolia.topline.utils.EventIds;
import com.garrolia.topline.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class NetSpeedFragment extends BaseFragment implements DownloadProgressCallback {

  private NetSpeedBinding binding;
  private ApkDownloader speedTester;
  private WifiInfoWrapper wifiInfo;
  private double averageSpeed;
  /**
   * Starts true because initView starts a run at once; the button reads it to choose between
   * stopping and restarting.
   */
  private boolean isTesting = true;
  private boolean isActive = true;
  private int sampleCount = 0;
  private int errorCount = 0;
  private double totalDownload = 0;
  private double totalUpload = 0;
  private WifiDisconnectCallback disconnectCallback = new WifiDisconnectCallback();
  private int progress = 0;
  private long rxBytes;

  private void showSpeed(double downloadSpeed, String number, String unit) {
    int theProgress = 0;
    // Maps a KB/s speed to the arc: any speed above 0 up to 1024 gives 1, e.g. 300 gives
    // ceil(0.29) = 1; above 1024 it is tenths of MB/s truncated, so 2560 gives 25.
    if (downloadSpeed > 0 && downloadSpeed <= 1024) {
      theProgress = (int) Math.ceil(downloadSpeed / 1024);
    } else if (downloadSpeed == 0) {
      theProgress = 0;
    } else {
      theProgress = (int) ((downloadSpeed / 1024) * 10);
    }

    binding.seekArc.setProgress(theProgress);
    binding.nowSpeed.setText(number);
    binding.nowSpeedUnit.setText(unit);
    binding.progressArc.setArcColor(getResources().getColor(R.color.md_white));
    progress = theProgress;
  }

  @Override
  protected void initView(View view, Bundle savedInstanceState) {
    this.wifiInfo = getActivity().getIntent().getParcelableExtra("wifiInfo");
    binding.progressArc.setShow(false);
    binding.seekArc.setShow(true);
    binding.progressArc.setArcColor(getResources().getColor(R.color.BaseIcon));
    binding.wifiName.setText(wifiInfo.ssid);
    speedTester = new ApkDownloader();
    speedTester.startSpeedMonitor(this, getActivity());
    binding.startButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        binding.nowSpeed.setText("0");
        binding.nowSpeedUnit.setText("KB/s");
        // A press during a run stops the timer and zeroes the current reading but leaves the min,
        // max and average labels as they were.
        if (isTesting) {
          isTesting = false;
          binding.startButton.setText("重新测速");
          speedTester.stopTimer();
          showSpeed(0, "0", "KB/s");
        } else {
          MobclickAgent.onEvent(getActivity(), EventIds.internetAgainSpeed);
          progress = 0;
          isTesting = true;
          showSpeed(0, "0", "KB/s");
          binding.aveSpeed.setText("0KB/s");
          binding.lowSpeedText.setText("0KB/s");
          binding.maxSpeedText.setText("0KB/s");
          totalDownload = 0;
          totalUpload = 0;
          averageSpeed = 0;
          binding.startButton.setText("停止");
          // Each restart makes a new ApkDownloader rather than reusing the stopped one; the totals
          // and average are reset first.
          speedTester = new ApkDownloader();
          speedTester.startSpeedMonitor(NetSpeedFragment.this, getActivity());
        }
      }
    });

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SystemBroadcastReceiver.addNetworkListener(disconnectCallback);
    rxBytes = TrafficStats.getTotalRxBytes();
  }

  @Override
  protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
    return binding = DataBindingUtil.inflate(inflater, R.layout.fragment_net_speed, group, false);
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
    // Leaving the page stops the timer; a new run starts only from the button.
    speedTester.stopTimer();
  }

  @Override
  public void onStop() {
    super.onStop();
    StatisticsUtils.pageEnd(getActivity(), getPageName());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with addNetworkListener in onCreate().
    SystemBroadcastReceiver.removeNetworkListener(disconnectCallback);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onTestStart() {
    binding.startButton.setText("停止");
  }


  @Override
  public void onProgress(double speed, double max, double min, int total, int sampleCount) {
    binding.lowSpeedText.setText(formatSpeed(min));
    binding.maxSpeedText.setText(formatSpeed(max));
    String currentSpeed = formatSpeedValue(speed);

    // The zero check avoids division by zero. For example, 3000 KB over 10 samples gives 300.
    if (sampleCount == 0) {
      averageSpeed = 0;
    } else {
      // sampleCount here is the parameter, not the field of the same name.
      averageSpeed = (double) total / sampleCount;
    }
    if (binding.nowSpeed != null) {
      // Speeds above 1000 KB/s are labelled MB/s; formatSpeedValue uses the same threshold, so
      // number and unit agree.
      if (speed > 1000) {
        showSpeed(speed, currentSpeed, "MB/s");
      } else {
        showSpeed(speed, currentSpeed, "KB/s");
      }
      binding.aveSpeed.setText(formatSpeed(averageSpeed));
    }
  }

  /**
   * The string argument isn't used; the final figure is the average kept from the last onProgress
   * call, and clearing isTesting makes the next press start a new run.
   */
  @Override
  public void onSpeed(String speed) {
    isTesting = false;
    if (averageSpeed > 1000) {
      showSpeed(averageSpeed, "" + formatSpeedValue(averageSpeed), "MB/s");
    } else {
      showSpeed(averageSpeed, "" + formatSpeedValue(averageSpeed), "KB/s");
    }
    binding.startButton.setText("重新测速");
  }


  /**
   * Above 1000 the value is divided by 1024, so 2048 gives "2.0MB/s"; at or below 1000 it stays
   * KB/s, e.g. 512.5 gives "512.5KB/s".
   */
  public String formatSpeed(double speed) {
    if (speed > 1000) {
      return roundTwoDecimals(speed / 1024) + "MB/s";
    } else {
      return roundTwoDecimals(speed) + "KB/s";
    }

  }

  public String formatSpeedValue(double speed) {
    if (speed > 1000) {
      return "" + roundTwoDecimals(speed / 1024);
    } else {
      return "" + roundTwoDecimals(speed);
    }

  }

  /**
   * BigDecimal rounds half up to two places, e.g. 12.3456 gives 12.35; the double result drops
   * trailing zeros when printed, so 12.30 shows as 12.3.
   */
  public double roundTwoDecimals(Double d) {
    BigDecimal bd = new BigDecimal(d.doubleValue());
    bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
    return bd.doubleValue();
  }

  /**
   * Wi-Fi断开回调
   */
  private class WifiDisconnectCallback implements
      SystemBroadcastReceiver.NetworkChangeListener {

    @Override
    public void onNetworkChanged(boolean isWifi, int type) {
      // Only the connection type is checked; any change to a type other than TYPE_WIFI shows a
      // toast and stops the timer, while isTesting and the button text stay as they were.
      if (type != ConnectivityManager.TYPE_WIFI) {
        ToastUtils.showToast("WiFi不见了");
        speedTester.stopTimer();
      }
    }
  }

  public String getPageName() {
    return "internet_speed";
  }
}
