/*
 * Shows the three-page guide only on the first launch, tracked by the "show_guide_page"
 * preference, and otherwise sends the user straight to the splash screen. onCreate decides which
 * path to take and binds the layout. initViews then fills the pager, so it depends on the binding
 * set in onCreate.
 */
package com.garrolia.topline.components.guide.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garrolia.library.component.BaseActivity;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.guide.adapter.GuidePagerAdapter;
import com.garrolia.topline.components.splash.ui.SplashActivity;
import com.garrolia.topline.databinding.ActivityGuideBinding;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

    private ActivityGuideBinding binding;

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ArrayList<Fragment> pages = new ArrayList<>();
        FirstGuideFragment firstFragment = new FirstGuideFragment();
        SecondGuideFragment secondFragment = new SecondGuideFragment();
        ThirdGuideFragment thirdFragment = new ThirdGuideFragment();
        pages.add(firstFragment);
        pages.add(secondFragment);
        pages.add(thirdFragment);
        GuidePagerAdapter fragmentPagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), pages);
        binding.viewPager.setAdapter(fragmentPagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of true means that a fresh install with no stored value shows the guide.
        boolean isShowGuide = PreferenceUtils.getBoolean(this, "show_guide_page", true);
        if (isShowGuide) {
            binding = (ActivityGuideBinding) bindContentView(R.layout.activity_guide);
            setBinding(binding);
            // Cleared right after binding, so every later launch takes the splash branch.
            PreferenceUtils.put(GuideActivity.this, "show_guide_page", false);
        } else {
            SplashActivity.start(GuideActivity.this);
            // Finishing removes this activity, so pressing back from the splash screen does not
            // return here.
            finish();
        }
    }

}
