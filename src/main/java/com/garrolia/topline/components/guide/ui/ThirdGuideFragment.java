/*
 * Last guide page. It turns the share and push switches on by default and checks the share toggle
 * to match. Its next button leaves the guide for the home screen.
 */
package com.garrolia.topline.components.guide.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.topline.R;
import com.garrolia.topline.components.home.ui.HomeActivity;
import com.garrolia.topline.components.mine.handler.SwitchHelper;
import com.garrolia.topline.databinding.FragmentThirdGuideBinding;
import com.garrolia.topline.utils.ClickGuard;

public class ThirdGuideFragment extends BaseFragment {


    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_third_guide, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        FragmentThirdGuideBinding binding = getBinding();
        // Both switches are forced on every time the view is built, before the toggle is checked
        // to match them.
        SwitchHelper.setShareSwitch(true);
        SwitchHelper.setPushSwitch(true);
        binding.share.setChecked(true);
        binding.share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The toggle only forwards the click, and SwitchHelper owns the switch state.
                SwitchHelper.onShareSwitchClick(view);
            }
        });
        binding.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickGuard drops taps that come too quickly, so a double tap does not open
                // HomeActivity twice.
                if(!ClickGuard.isRapidClick()){
                    HomeActivity.start(getContext());
                    // Finishing the host activity removes the guide from the back stack.
                    getActivity().finish();
                }
            }
        });
    }
}
