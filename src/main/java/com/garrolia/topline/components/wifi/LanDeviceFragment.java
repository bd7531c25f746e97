/*
 * Lists the devices on the current Wi-Fi network: the network and a scanned device list come from
 * arguments, each entry gets a display name and colour, and an entry for this phone is put first.
 * The list feeds a SectionHeaderAdapter in a RecyclerView. onResume applies a nickname saved by
 * DeviceRenameFragment to the matching row. Page visibility goes to two analytics trackers.
 */
package com.garrolia.topline.components.wifi;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.adapter.SectionHeaderAdapter;
import com.garrolia.topline.components.scan.DeviceInfo;
import com.garrolia.topline.components.scan.MacVendorLookup;
import com.garrolia.topline.components.scan.NetworkUtils;
import com.garrolia.topline.databinding.LanDeviceBinding;
import com.garrolia.topline.utils.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LanDeviceFragment extends BaseFragment {

  private LanDeviceBinding binding;


  private WifiInfoWrapper wifiInfo;
  private ArrayList<DeviceInfo> devices;
  private SectionHeaderAdapter adapter;

  @Override
  protected void initView(View view, Bundle savedInstanceState) {
    wifiInfo = getArguments().getParcelable("wifiInfo");
    devices = getArguments().getParcelableArrayList("list");

    // The local entry uses this phone's Wi-Fi IP and MAC, takes its nickname from the vendor
    // looked up by MAC, and gets the main_1 colour while scanned devices get sec_text.
    String ip = NetworkUtils.getWifiIp(getHostActivity());
    String mac = NetworkUtils.getLocalMacAddress();
    DeviceInfo device = new DeviceInfo(ip, mac);
    device.macAddress = mac;
    device.remarks = "本机";
    device.manufacturer = MacVendorLookup.getInstance().lookupVendor(mac);
    device.nickName = device.manufacturer;
    device.textColor = ResourceUtils.getColor(R.color.main_1);

    for (DeviceInfo item : devices) {
      //是否有自定义昵称
      String name = com.garrolia.topline.database.MacAddressDao.queryNameByMac(item.macAddress);
      if (name == null) {
        // Without a saved name for this MAC, the manufacturer string is shown.
        name = item.manufacturer;
      }
      item.nickName = name;
      item.textColor = ResourceUtils.getColor(R.color.sec_text);
    }
    // Inserted after the loop so the loop doesn't replace its nickname and colour; the count
    // includes it, so 4 scanned devices show as 5.
    devices.add(0, device);
    binding.wifiName.setText(wifiInfo.ssid);
    binding.onlineCount.setText(devices.size() + "个小伙伴已连接");


    adapter = new SectionHeaderAdapter(getHostActivity());
    // onResume uses an index into devices as the adapter position, so the adapter must keep the
    // list's order.
    adapter.setData(devices);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
    binding.recyclerView.setAdapter(adapter);
  }

  @Override
  protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
    return binding = DataBindingUtil.inflate(inflater, R.layout.fragment_lan_device, group, false);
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
    // The first row whose MAC matches gets the new nickname and is redrawn; the static is then
    // cleared whether or not a row matched, so a rename is applied once.
    if (DeviceRenameFragment.renamedDevice != null) {
      for (int i = 0; i < devices.size(); i++) {
        if (devices.get(i).macAddress.equals(DeviceRenameFragment.renamedDevice.macAddress)) {
          DeviceInfo info = (DeviceInfo) adapter.getItem(i);
          info.nickName = DeviceRenameFragment.renamedDevice.nickName;
          adapter.notifyItemChanged(i);
          break;
        }
      }
      DeviceRenameFragment.renamedDevice = null;
    }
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
    super.onDestroyView();
  }

  public String getPageName() {
    return "check_equipment";
  }
}
