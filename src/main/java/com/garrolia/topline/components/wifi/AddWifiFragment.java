/*
 * Inflates the add-Wi-Fi layout, makes a CipherTypeDialog built on its binding the layout's
 * presenter, and reports the page to two analytics trackers under the name "add_wifi".
 */
package com.garrolia.topline.components.wifi;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.wifi.connect.CipherTypeDialog;
import com.garrolia.topline.databinding.AddWifiFragmentBinding;
import com.umeng.analytics.MobclickAgent;

public class AddWifiFragment extends BaseFragment {

  private AddWifiFragmentBinding binding;

  @Override
  public void reload() {

  }

  @Override
  protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
    // The binding is stored before it is returned because initData reads it, so createBinding has
    // to run first.
    return binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_wifi, group, false);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // The dialog gets the binding so it can act on this layout's views, and setPresenter exposes
    // it to the layout's expressions.
    CipherTypeDialog cipherTypeDialog = new CipherTypeDialog(binding);
    binding.setPresenter(cipherTypeDialog);

  }


  @Override
  public void onStart() {
    super.onStart();
    // StatisticsUtils is paired across onStart and onStop, MobclickAgent across onResume and
    // onPause; each end call uses the same page name as its start.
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
    return "add_wifi";
  }
}
