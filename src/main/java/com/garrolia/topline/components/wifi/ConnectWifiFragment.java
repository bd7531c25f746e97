/*
 * Drives a Wi-Fi connection screen: initData reads the target network and a connect type from the
 * arguments, starts a connection through the WifiConnector singleton and registers a listener
 * whose callbacks tick the step indicators. Once the correct password is reported for the same
 * SSID, the last step is ticked and the cancel button hidden. initView builds the intro animation:
 * two rings fade and scale in one after the other, and when the inner one finishes, both start
 * endless rotations and the progress view starts.
 */
package com.garrolia.topline.components.wifi;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.R;
import com.garrolia.topline.databinding.CapacityConnectBinding;
import com.garrolia.topline.utils.EventIds;
import com.garrolia.wifi.WifiConnector;
import com.garrolia.wifistate.WifiStateAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows connection progress for the network passed under "wifi_info". The listener it registers
 * with WifiConnector is removed again in onDestroyView().
 */
public class ConnectWifiFragment extends BaseFragment {

  private CapacityConnectBinding binding;
  private WifiInfoWrapper wifiInfo;
  /**
   * Read from the "type" argument; the value 1 selects the fixed-password path in initData.
   */
  private int connectType;
  private AnimatorSet scaleAnimationSet1;
  private AnimatorSet rotationAinmationSet1;
  private AnimatorSet rotationAinmationSet2;


  private WifiStateAdapter wifiStateListener = new WifiStateAdapter() {
    @Override
    public void onSupplicantStateChanged(SupplicantState state, WifiInfo wifiInfo) {
      super.onSupplicantStateChanged(state, wifiInfo);
      // Any supplicant state change ticks the first three steps at once, whatever the state is.
      binding.passwordStep.setChecked(true);
      binding.associateStep.setChecked(true);
      binding.verifyStep.setChecked(true);
    }

    @Override
    public void onPasswordCorrect(WifiInfo wifiInfo) {
      super.onPasswordCorrect(wifiInfo);
      // getSSID is compared with the stored SSID wrapped in double quotes, as Android reports
      // quoted names: for an ssid of Home, getSSID must return Home with the quote characters
      // included. Success on any other network leaves the screen unchanged.
      if (wifiInfo.getSSID().equals("\"" + ConnectWifiFragment.this.wifiInfo.ssid + "\"")) {
        binding.doneStep.setChecked(true);
        binding.cancel.setVisibility(View.INVISIBLE);
      }
    }
  };

  @Override
  public void reload() {

  }

  @Override
  protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
    return binding = DataBindingUtil.inflate(inflater, R.layout.fragment_capacity_connect, group, false);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    wifiInfo = getArguments().getParcelable("wifi_info");
    connectType = getArguments().getInt("type");
    if (wifiInfo != null) {
      binding.wifiName.setText(wifiInfo.ssid);
    }
    // Cancelling logs an analytics event and closes the whole host activity, not just this
    // fragment.
    binding.cancel.setOnClickListener(view -> {
      MobclickAgent.onEvent(getActivity(), EventIds.keyConnectionCancel);
      getActivity().finish();
    });

    // Type 1 connects with the fixed password without ticking passwordStep. Any other type connects
    // only when a password was passed; otherwise it just waits for state changes.
    if (connectType == 1) {
      connectWithDefaultPassword();
    } else {
      if (!TextUtils.isEmpty(wifiInfo.passWord)) {
        binding.passwordStep.setChecked(true);
        WifiConnector.getInstance().addListener(wifiStateListener);
        WifiConnector.getInstance().connectWithPassword(wifiInfo.scanResult, wifiInfo.passWord, 1);
      }
    }
    WifiConnector.getInstance().addListener(wifiStateListener);

  }

  private void connectWithDefaultPassword() {
    WifiConnector.getInstance().connectWithPassword(wifiInfo.scanResult, "123456789", 4);
  }

  @Override
  protected void initView(View view, Bundle savedInstanceState) {
    // Both rings start at half size and fully transparent, matching the first frame of their scale
    // and fade animators, so nothing pops in before they run.
    binding.inner.setScaleX(0.5F);
    binding.inner.setScaleY(0.5F);
    binding.inner.setAlpha(0.0F);
    binding.outer.setScaleX(0.5F);
    binding.outer.setScaleY(0.5F);
    binding.outer.setAlpha(0.0F);
    ObjectAnimator alpha_inner = ObjectAnimator
        .ofFloat(binding.inner, "alpha", new float[]{0.0F, 1.0F});
    alpha_inner.setDuration(5000);
    ObjectAnimator alpha_outer = ObjectAnimator
        .ofFloat(binding.outer, "alpha", new float[]{0.0F, 1.0F});
    alpha_outer.setDuration(5000);
    scaleAnimationSet1 = new AnimatorSet();
    final AnimatorSet scaleAnimationSet2 = new AnimatorSet();
    ObjectAnimator animator1 = ObjectAnimator.ofFloat(binding.inner, "scaleX", new float[]{0.5F, 0.8F});
    ObjectAnimator animator2 = ObjectAnimator.ofFloat(binding.inner, "scaleY", new float[]{0.5F, 0.8F});
    ObjectAnimator animator3 = ObjectAnimator.ofFloat(binding.outer, "scaleX", new float[]{0.5F, 0.9F});
    ObjectAnimator animator4 = ObjectAnimator.ofFloat(binding.outer, "scaleY", new float[]{0.5F, 0.9F});
    rotationAinmationSet1 = new AnimatorSet();
    rotationAinmationSet2 = new AnimatorSet();
    // The inner ring turns clockwise once every 10 s and the outer counterclockwise every 15 s,
    // both repeating without end; the linear interpolator keeps the spin at a steady speed across
    // each repeat.
    ObjectAnimator rotationAnimator1 = ObjectAnimator
        .ofFloat(binding.inner, "rotation", new float[]{0.0F, 360.0F});
    rotationAnimator1.setDuration(10000);
    rotationAnimator1.setRepeatCount(ValueAnimator.INFINITE);
    ObjectAnimator rotationAnimator2 = ObjectAnimator
        .ofFloat(binding.outer, "rotation", new float[]{360.0F, 0.0F});
    rotationAnimator2.setDuration(15000);
    rotationAnimator2.setRepeatCount(ValueAnimator.INFINITE);
    rotationAinmationSet1.play(rotationAnimator1);
    rotationAinmationSet1.setInterpolator(new LinearInterpolator());
    rotationAinmationSet2.play(rotationAnimator2);
    rotationAinmationSet2.setInterpolator(new LinearInterpolator());
    scaleAnimationSet1.play(animator1).with(animator2).with(alpha_inner);
    // setDuration on the set overrides each child's own duration, so the inner fade runs 2000 ms,
    // not the 5000 ms set on alpha_inner; the same holds for the outer ring.
    scaleAnimationSet1.setDuration(2000);
    scaleAnimationSet1.addListener(new Animator.AnimatorListener() {
      public void onAnimationCancel(Animator animator) {
      }

      // Starts the endless rotations and the progress view when the inner scale-in ends, about
      // 2000 ms after it starts.
      public void onAnimationEnd(Animator animator) {
        rotationAinmationSet1.start();
        rotationAinmationSet2.start();
        binding.progressView.startAnimation();
      }

      public void onAnimationRepeat(Animator animator) {
      }

      public void onAnimationStart(Animator animator) {
      }
    });

    // The outer ring grows further than the inner one, to 0.9 of its size instead of 0.8.
    scaleAnimationSet2.play(animator3).with(animator4).with(alpha_outer);
    scaleAnimationSet2.setDuration(2000);

    // post runs the start from the view's message queue; postDelayed starts the outer ring 2000 ms
    // later, so it begins about when the inner scale-in ends.
    binding.inner.post(new Runnable() {
      public void run() {
        scaleAnimationSet1.start();
      }
    });
    binding.inner.postDelayed(new Runnable() {
      @Override
      public void run() {
        scaleAnimationSet2.start();
      }
    }, 2000);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removing the listener keeps its callbacks from touching the binding of a destroyed view.
    WifiConnector.getInstance().removeListener(wifiStateListener);
    // The endless rotations stop with the screen; ending the scale-in starts them, so it goes
    // first.
    scaleAnimationSet1.cancel();
    rotationAinmationSet1.cancel();
    rotationAinmationSet2.cancel();
  }
}
