/*
 * Lets the user give a LAN device a nickname: the device comes from the "LAN_DEVICE_INFO"
 * argument, a text watcher enables the commit button only for acceptable input, and a click saves
 * the name keyed by MAC address through MacAddressDao. On a successful save the updated device is
 * published in the static renamedDevice and the activity finishes. Page visibility is reported to
 * two analytics trackers.
 */
package com.garrolia.topline.components.wifi;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.scan.DeviceInfo;
import com.garrolia.topline.database.MacAddressDao;
import com.garrolia.topline.databinding.DeviceRenameBinding;
import com.garrolia.topline.utils.EventIds;
import com.garrolia.topline.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class DeviceRenameFragment extends BaseFragment implements View.OnClickListener {

  private DeviceRenameBinding binding;
  /**
   * Set only after a successful save. LanDeviceFragment applies it in onResume() and then sets it back to
   * null.
   */
  public static DeviceInfo renamedDevice;


  @Override
  protected void initView(View view, Bundle savedInstanceState) {
    // Read in initView, before any typing or click can reach the watcher or onClick, which both
    // use device.
    device = getArguments().getParcelable("LAN_DEVICE_INFO");

    binding.nameInput.addTextChangedListener(nickNameWatcher);
    // The current nickname shows only as a hint, so the field starts empty and the commit button
    // keeps its layout state until the first edit.
    binding.nameInput.setHint(device.nickName);
    binding.commit.setOnClickListener(this);
  }

  private DeviceInfo device;

  private TextWatcher nickNameWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      String text = editable.toString();
      // Commit is enabled only for 1 to 10 characters that differ from the current nickname; with
      // nickname "Phone", typing "Phone" or clearing the field disables it, and an 11-character
      // name does too.
      if (text.length() > 0 && text.length() <= 10 && !text.equals(device.nickName)) {
        binding.commit.setEnabled(true);
      } else {
        binding.commit.setEnabled(false);
      }
    }
  };

  @Override
  protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_device_rename, group, false);
    return binding;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {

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

  public String getPageName() {
    return "check_equipment_nickname";
  }

  @Override
  public void onClick(View v) {
    MobclickAgent.onEvent(v.getContext(), EventIds.editEquipmentNicknameConfirm);
    String newName = binding.nameInput.getText().toString();
    // Whether a name is already saved for this MAC decides between insert and update.
    String name = MacAddressDao.queryNameByMac(device.macAddress);
    if (name == null) {
      boolean ok = MacAddressDao
          .insertMacAddress(newName, device.macAddress);
      if (ok) {
        // Only the insert path shows the success toast; on either path a failed save leaves the
        // screen open with nothing changed.
        ToastUtils.showToast(R.string.save_success);
        device.nickName = newName;
        DeviceRenameFragment.renamedDevice = device;
        getActivity().finish();
      }
    } else {
      boolean ok = MacAddressDao.updateMacName(newName, device.macAddress);
      if (ok) {

        device.nickName = newName;
        DeviceRenameFragment.renamedDevice = device;
        getActivity().finish();
      }
    }
  }
}
