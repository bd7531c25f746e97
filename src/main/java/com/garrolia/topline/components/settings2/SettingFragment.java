/*
 * Shows the app settings screen. initData sets the two check boxes from SwitchHelper's push and
 * share flags, calls SettingsHandler.checkUpdate with the first row, and marks the account row as
 * loading when a user is stored. Page statistics are recorded in paired lifecycle calls:
 * StatisticsUtils from onStart to onStop, PageTracker from onResume to onPause.
 */
package com.garrolia.topline.components.settings2;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.library.stats.PageTracker;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.settings.SettingsHandler;
import com.garrolia.topline.components.mine.handler.SwitchHelper;
import com.garrolia.topline.databinding.SettingFragmentBinding;
import com.garrolia.topline.utils.UserManager;

public class SettingFragment extends BaseFragment {

    private SettingFragmentBinding binding;

    public static void launch(Context context) {
        // Launched in a single-fragment host with the settings title and this class name.
        SingleFragmentActivity.start(context, null, "应用设置", SettingFragment.class.getName(),
                null);
    }

    public String getPageName() {
        return "seting";
    }


    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting, container, false);
        return binding;
    }

    @Override
    public void onStart() {
        super.onStart();
        StatisticsUtils.pageStart(getActivity(), getPageName());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The boxes take the current static flag values once per initData and are not re-read on
        // resume.
        binding.firstCheckBox.setChecked(SwitchHelper.pushSwitch);
        binding.secondCheckBox.setChecked(SwitchHelper.shareSwitch);
        SettingsHandler.checkUpdate(binding.firstRow, false);
        // accountLoading is set to VISIBLE only when a user is stored; otherwise it keeps its previous
        // value.
        if(UserManager.getUserInfo(getActivity()) != null) SettingsHandler.accountLoading.set(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackPageStart(getHostActivity(), getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.trackPageEnd(getHostActivity(), getPageName());
    }

    @Override
    public void onStop() {
        super.onStop();
        StatisticsUtils.pageEnd(getActivity(), getPageName());
    }
}
